package com.dortatra.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * Bridge contract for the MultiBundleHelper module. In the implementation, type 1 maps to ASSET, 2
 * to FILE and 3 to NETWORK, and any other value falls back to ASSET. With isCloseCurrent set, the
 * current page is finished after the open attempt, even when that attempt failed.
 */
public interface MultiBundleHelper {
    /**
     * 启动业务包页面
     *
     * @param type               模式，详见 ScriptType
     * @param buzId              业务包ID
     * @param productId          product ID
     * @param buzIndex           业务包页面
     * @param bundleName         Bundle Name
     * @param bundleFileName     Bundle 文件名
     * @param bundleFilePath     Bundle 文件路径
     * @param version            版本
     * @param md5                md5
     * @param isCloseCurrent     去往新业务包时，是否关闭当前业务包
     * @param tag                标记
     * @param jsonObjBuzParams   业务包参数
     */
    void openBuz(int type, int buzId, String productId, int buzIndex, String bundleName,
                 String bundleFileName, String bundleFilePath, int version, String md5, boolean isCloseCurrent,
                 String tag, String jsonObjBuzParams, Promise promise);

    /**
     * 启动业务包页面
     * {
     * type: 模式，详见 ScriptType
     * buzId: 业务包ID
     * productId: product ID
     * buzIndex: 业务包页面
     * bundleName: Bundle Name
     * bundleFileName: Bundle 文件名
     * fileUrl: Bundle 文件路径
     * md5: md5
     * isCloseCurrent: 去往新业务包时，是否关闭当前业务包
     * tag: 标记
     * buzParams: 业务包参数
     * checkJSLoaded: 检测JS是否加载成功
     * }
     */
    void openBuz_V2(ReadableMap readableMap, Promise promise);

    /**
     * 预加载业务包（网络业务包）
     *
     * @param buzId          业务包ID
     * @param productId      product ID
     * @param bundleName     Bundle Name
     * @param bundleFileName Bundle 文件名
     * @param bundleFilePath Bundle 文件路径
     * @param version        版本
     * @param md5            md5
     * @param useLocalCache  是否使用本地缓存
     */
    void preLoadNetBuz(int buzId, String productId, String bundleName,
                       String bundleFileName, String bundleFilePath, int version, String md5, boolean useLocalCache,
                       Promise promise);

    /**
     * 预加载业务包（assets 业务包）
     *
     * @param buzId          业务包ID
     * @param productId      product ID
     * @param bundleName     Bundle Name
     * @param bundleFileName Bundle 文件名
     * @param bundleFilePath Bundle 文件路径
     */
    void preLoadAssertBuz(int buzId, String productId, String bundleName,
                          String bundleFileName, String bundleFilePath,
                          Promise promise);

    /**
     * 返回基本的APP 配置信息
     */
    void appInfo(Promise promise);

    /**
     * 关闭业务包
     */
    void closeBuz();

    /**
     * 关闭业务包 根据业务包索引
     */
    void closeBuzByBuzIndex(int buzIndex, Promise promise);

    /**
     * 关闭业务包 除了指定业务包索引
     */
    void closeBuzExceptBuzIndex(int buzIndex, Promise promise);

    /**
     * 获取业务包当前的参数
     */
    void getBuzParams(String tag, Promise promise);

    /**
     * RN 页面加载完毕
     */
    void onRNPageLoadComplete(Promise promise);

    /**
     * 获取App启动时间
     */
    void getAppStartTime(Promise promise);

    /**
     * 初始化TPNS
     */
    void initTPNS(Promise promise);

    /**
     * Test hook; the implementation only writes a log line.
     */
    void test(Promise promise);

    /**
     * 修改开发模式
     */
    void changeDevMode(boolean isDevMode, Promise promise);

    /**
     * Kills the app process at once, so nothing is returned to JS.
     */
    void appExit();

    /**
     * 业务包首页获取焦点
     */
    void isBuzHomeFocus(int buzId, int buzIndex, boolean isFocus, Promise promise);

}
