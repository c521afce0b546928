/*
 * getCount always returns 0, so the ListView never asks for a row. getView only hands back
 * convertView, and the Context argument is ignored.
 */
package com.elronor.lawyerApp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 没有行的列表适配器：列表只用来放头部视图。
 */
public class TestListAdapter extends BaseAdapter {

    public TestListAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
