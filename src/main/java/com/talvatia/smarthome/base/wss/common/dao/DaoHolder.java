/*
 * Wraps one greenDAO AbstractDao in a public field typed by entity T and key K.
 */
package com.talvatia.smarthome.base.wss.common.dao;

import org.greenrobot.greendao.AbstractDao;

public class DaoHolder<T, K> {

    public AbstractDao<T, K> dao;

    public DaoHolder(AbstractDao dao) {
        this.dao = dao;
    }
}
