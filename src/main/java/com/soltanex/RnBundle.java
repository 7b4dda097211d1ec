/*
 * Serializable description of one React Native route: the component to render, a business id and a
 * stack index that keep routes unique, route parameters, and the bundle file's location, version,
 * md5 and script type.
 */
package com.soltanex;

import com.facebook.react.AsyncReactActivity;

import java.io.Serializable;

public class RnBundle implements Serializable {

    public String productId;
    public String tag;//跟业务无关,可以忽略该字段,该字段主要给RN识别容器用

    /**
     rn 路由 path
     */
    public String bundleName;

    /**
     buzId 用来管理路由，保证路由的唯一性
     */
    public int buzId;

    /**
     buzIndex 用来管理路由堆栈,为了堆栈的唯一性,唯一标识
     */
    public int buzIndex;

    /**
     路由参数
     */
    public String buzParams;

    public String bundleFilePath;
    public String bundleFileName;
    public boolean useLocalCache;
    public int version;

    public boolean checkJSLoaded = true;//是否检测要打开的路由是否已加载,未加载时使用新容器加载打开
    public AsyncReactActivity.ScriptType scriptType;
    public String md5;
}
