/*
 * React creates one view per JS element through createViewInstance and then applies its props
 * through the @ReactProp setters. playerTag is stored straight into the view's field, while the
 * other props go through the view's setters. receiveCommand maps each string command id to one
 * view method and reads its arguments from the array by position.
 */
package com.cmcc.hmjz.bridge.ipc.reactlive;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.io.IOException;

import net.dortatra.sz.player.SWMediaPlayer;

/**
 * The camera view of JS ("LiveVideoView"): each view gets its own player. Props: playerTag (carried by the
 * view's onTalk / screenCutPath events), playUrl, muted, isDecrypt. Commands run the view's methods of the
 * same name with the arguments JS gives.
 */
public class LiveVideoViewManager extends SimpleViewManager<LiveVideoView> {

    @Override
    public String getName() {
        return "LiveVideoView";
    }

    @Override
    protected LiveVideoView createViewInstance(ThemedReactContext reactContext) {
        LiveVideoView view = new LiveVideoView(reactContext);
        // The player is attached at creation, before any prop setter runs, so setPlayUrl and the
        // commands always have a player.
        view.mMediaPlayer = new SWMediaPlayer();
        return view;
    }

    @ReactProp(name = "playerTag")
    public void setPlayerTag(LiveVideoView view, String playerTag) {
        view.mPlayerTag = playerTag;
    }

    @ReactProp(name = "playUrl")
    public void setPlayUrl(LiveVideoView view, String url) throws IOException {
        // An IOException from the view leaves this setter unhandled.
        view.setPlayUrl(url);
    }

    @ReactProp(name = "muted")
    public void setMuted(LiveVideoView view, boolean muted) {
        view.setMuted(muted);
    }

    @ReactProp(name = "isDecrypt")
    public void setIsDecrypt(LiveVideoView view, boolean isDecrypt) {
        view.setIsDecrypt(isDecrypt);
    }

    @Override
    public void receiveCommand(LiveVideoView view, String commandId, ReadableArray args) {
        // Ids with no case do nothing; the reads that follow, such as getString(0), expect JS to
        // pass as many arguments as the method takes, in order.
        switch (commandId) {
            case "start":
                view.start();
                break;
            case "play":
                view.play();
                break;
            case "pause":
                view.pause();
                break;
            case "seekTo":
                view.seekTo(args.getInt(0));
                break;
            case "stop":
                view.stop();
                break;
            case "release":
                view.release();
                break;
            case "addUrl":
                view.addUrl(args.getString(0));
                break;
            case "screenShot":
                view.screenShot(args.getString(0));
                break;
            case "record":
                // record takes three strings, in the order they are passed.
                view.record(args.getString(0), args.getString(1), args.getString(2));
                break;
            case "startTalk":
                view.startTalk(args.getString(0));
                break;
            case "stopTalk":
                view.stopTalk();
                break;
            case "startTalkV2":
                // startTalkV2 takes two strings and then an int.
                view.startTalkV2(args.getString(0), args.getString(1), args.getInt(2));
                break;
            case "stopTalkV2":
                view.stopTalkV2();
                break;
        }
    }
}
