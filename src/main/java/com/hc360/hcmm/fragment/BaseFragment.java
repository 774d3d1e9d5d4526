/*
 * Fragment base that splits view creation in two. The framework's onCreateView stores the inflater
 * and container, calls the subclass hook, and returns whatever view the hook set through
 * setContentView.
 */
package com.hc360.hcmm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子类在onCreateView(Bundle)里用setContentView设置布局，再用findViewById取控件
 */
public class BaseFragment extends Fragment {
	private LayoutInflater inflater;
	private ViewGroup container;
	private View contentView;

	/**
	 * Final so subclasses cannot bypass the hook. Returns null if the hook never calls
	 * setContentView.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		onCreateView(savedInstanceState);
		return contentView;
	}

	protected void onCreateView(Bundle savedInstanceState) {
	}

	/**
	 * Works only once the framework's onCreateView has run, because the inflater is null before
	 * that. attachToRoot is false because the framework adds the returned view itself.
	 */
	public void setContentView(int layoutResID) {
		contentView = inflater.inflate(layoutResID, container, false);
	}

	/**
	 * Throws a NullPointerException if called before setContentView.
	 */
	public View findViewById(int id) {
		return contentView.findViewById(id);
	}
}
