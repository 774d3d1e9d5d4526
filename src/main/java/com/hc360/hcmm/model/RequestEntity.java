/*
 * Carries the settings of one HTTP request: URL, user name, name-value pairs, the object to fill,
 * a reflection Type, cache flags with the cache DB and entity, the success listener and a
 * ConcreteSubject. All fields are public, and most also have a getter and setter, so code may use
 * either. No setter checks its value. isNetworkConnected reports whether the given context sees an
 * active network that is available.
 */
package com.hc360.hcmm.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hc360.hcmm.db.HttpCacheDB;
import com.hc360.hcmm.entity.HttpCacheEntity;
import com.hc360.hcmm.myinterface.ConcreteSubject;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestEntity {
    public HttpCacheEntity httpCacheEntity;

    public HttpCacheDB httpCacheDB;
    public String url;
    public String username;
    public String type;
    public String myresult;
    public long http;
    /**
     * Has no getter or setter; it is read and written through the field.
     */
    public Type Gsontype;
    /**
     * 是否使用缓存
     * */
    public boolean iscache;
    /**
     * istimecache and iscacheBack have no accessors and are used only through the fields.
     */
    public  boolean istimecache;
    public boolean iscacheBack;
    public String dbjson;
    public OnSuccessListener onSuccessListener;
    public Object object;
    public List<NameValuePair> nameValuePairs;
    public ConcreteSubject subject;
    public boolean isbroad;

    public OnSuccessListener getOnSuccessListener() {
        return onSuccessListener;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public HttpCacheEntity getHttpCacheEntity() {
        return httpCacheEntity;
    }

    public void setHttpCacheEntity(HttpCacheEntity httpCacheEntity) {
        this.httpCacheEntity = httpCacheEntity;
    }

    public HttpCacheDB getHttpCacheDB() {
        return httpCacheDB;
    }

    public void setHttpCacheDB(HttpCacheDB httpCacheDB) {
        this.httpCacheDB = httpCacheDB;
    }

    public String getDbjson() {
        return dbjson;
    }

    public void setDbjson(String dbjson) {
        this.dbjson = dbjson;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMyresult() {
        return myresult;
    }

    public void setMyresult(String myresult) {
        this.myresult = myresult;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public List<NameValuePair> getNameValuePairs() {
        return nameValuePairs;
    }

    public void setNameValuePairs(List<NameValuePair> nameValuePairs) {
        this.nameValuePairs = nameValuePairs;
    }

    public long getHttp() {
        return http;
    }

    public void setHttp(long http) {
        this.http = http;
    }

    public boolean isIscache() {
        return iscache;
    }

    public void setIscache(boolean iscache) {
        this.iscache = iscache;
    }

    public ConcreteSubject getSubject() {
        return subject;
    }

    public void setSubject(ConcreteSubject subject) {
        this.subject = subject;
    }

    public boolean isIsbroad() {
        return isbroad;
    }

    public void setIsbroad(boolean isbroad) {
        this.isbroad = isbroad;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * Returns true only when the context is non-null, an active network exists and that network
     * reports itself available. A null context, or no active network, gives false.
     */
    public boolean isNetworkConnected(Context contex) {
        if (contex != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) contex
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and the check below
            // handles that case.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
