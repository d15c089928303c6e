/*
 * Sets its fields in a fixed order inside the constructor: context and parent first, then
 * processArguments when extra arguments are given, then inflation, then init. So a subclass's
 * processArguments runs before its own field initializers and before mContentView exists.
 * subscribeActivityLifeCycle registers one callback on the Application that only reacts to the
 * activity that is mContext, and release removes it.
 */
package com.pelbelia.one.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the call view holders: inflates getLayoutId() (not yet attached), hands the optional
 * arguments to processArguments before init() runs, and can follow the hosting activity, whose
 * pause, resume and destroy reach onPause, onResume and release.
 */
public abstract class AbsViewHolder {
    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    private Application.ActivityLifecycleCallbacks mLifeCycle;

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        if (args.length > 0) {
            processArguments(args);
        }
        // With attachToRoot false, parentView only supplies layout params; the view is attached
        // later by addToParent.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public void init() {
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        // A null parent, or a view that already has a parent, skips the add, so repeated calls
        // attach the view at most once.
        if (mParentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void subscribeActivityLifeCycle() {
        if (mLifeCycle != null) {
            return;
        }
        mLifeCycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Callbacks arrive for every activity of the app, so each one compares against
                // mContext; a holder built with a non-activity context never matches.
                if (activity == mContext) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == mContext) {
                    onPause();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == mContext) {
                    // Unsubscribing first removes the callback even if a subclass's release does
                    // not call super.
                    unsubscribe();
                    release();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mLifeCycle);
    }

    private void unsubscribe() {
        if (mLifeCycle != null) {
            ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mLifeCycle);
            // Clearing the field lets a later subscribeActivityLifeCycle register again and makes
            // repeated unsubscribes do nothing.
            mLifeCycle = null;
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        unsubscribe();
    }
}
