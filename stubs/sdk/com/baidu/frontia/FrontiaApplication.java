package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the Baidu Frontia SDK's application base class (no registry serves the SDK).
 * It is a plain Application: the app's own onCreate runs, nothing else is set up.
 */
public class FrontiaApplication extends Application {
}
