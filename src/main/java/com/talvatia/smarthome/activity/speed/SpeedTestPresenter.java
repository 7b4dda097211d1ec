/*
 * Fetches the speed-test URL list for SpeedTestActivity: requestTestUrls shows loading and asks
 * the model, a SpeedUrlFetcher from createModel, to send the request. Each outcome hides loading
 * first; a non-null URL list goes to showResults, and any other result becomes a toast message.
 */
package com.talvatia.smarthome.activity.speed;

import android.app.Activity;

import com.talvatia.smarthome.activity.speed.contract.SpeedTestContract;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.SpeedUrlData;

public final class SpeedTestPresenter extends BasePresenter
{
    public SpeedTestPresenter(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Shows loading first. onSuccess, onError and onFailure hide it.
     */
    public final void requestTestUrls()
    {
        ( (SpeedTestContract.SpeedTestView) proxyView ).showLoading();
        ( (SpeedTestContract.SpeedTestPresenter) model ).startTest( this.getContext(), new CallbackRequest<SpeedUrlData>()
        {

            @Override
            public final void onSuccess( int errCode, String errText, SpeedUrlData speedUrlData )
            {
                // A null payload or a payload without a URL list is reported through the text
                // mapped from errCode, not through errText.
                SpeedUrlData data = speedUrlData;
                ( (SpeedTestContract.SpeedTestView) proxyView ).hideLoading();

                if( data == null){
                    ( (SpeedTestContract.SpeedTestView) proxyView ).showMessage(ErrorMessages.getErrorMessage( getContext(), errCode ) );
                }else{
                    if( data.getUrl() != null ){
                        ( (SpeedTestContract.SpeedTestView) proxyView ).showResults( data.getUrl() );
                    }else{
                        ( (SpeedTestContract.SpeedTestView) proxyView ).showMessage(ErrorMessages.getErrorMessage( getContext(), errCode ) );
                    }
                }
            }

            // Transport failure and server error both show errText as given.
            @Override
            public final void onFailure( String errText )
            {
                ( (SpeedTestContract.SpeedTestView) proxyView ).hideLoading();
                ( (SpeedTestContract.SpeedTestView) proxyView ).showMessage( errText );
            }

            @Override
            public final void onError( int ErrorState, String errText )
            {
                ( (SpeedTestContract.SpeedTestView) proxyView ).hideLoading();
                ( (SpeedTestContract.SpeedTestView) proxyView ).showMessage( errText );
            }
        } );
    }


    @Override
    protected final BaseModel createModel()
    {
        return new SpeedUrlFetcher();
    }

    /**
     * Kept from the constructor; the callbacks use getContext and proxyView instead.
     */
    Activity activity;
}
