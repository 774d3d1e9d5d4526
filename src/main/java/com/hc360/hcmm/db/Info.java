/*
 * Contract for the table wrappers: create inserts an item, find and list return cursors, and
 * Update rewrites an item located by a key string.
 */
package com.hc360.hcmm.db;

import android.database.Cursor;

public interface Info<T> {

    public void create(T info);

    public Cursor find(String infoid);

    public Cursor list();

    public void Update(T info,String jid);

}
