/*
 * A RelativeLayout that shows one ad record and reports its impressions and taps through a
 * ReflectInvoker built for ObtevikC.CRLL. An impression is reported by invoking ObtevikC.SAS with
 * the record's app id and this view: on attach, or in setDiyAdInfo while attached. Every tap
 * invokes ObtevikC.SAC. Before that, the tap either hands an ObtevikHolder to the registered click
 * response or, with none set, runs the holder itself. Each reflective call catches all exceptions
 * and ignores them.
 */
package com.obtevik.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obtevik.config.ObtevikC;
import com.obtevik.utils.ReflectInvoker;

/**
 * 自定义 布局封装(原生)
 */
public class ObtevikCustomRelativelayout extends RelativeLayout implements View.OnClickListener {

    /**
     * When set, onClick hands the holder to this response instead of calling executeNext itself.
     */
    private ObtevikCustomClickResponse cResponse;
    private ObtevikDiyAdInfo diyAdInfo;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; setDiyAdInfo reads it to
     * decide whether to report at once.
     */
    private boolean isShow;

    protected ReflectInvoker mReflect;

    public ObtevikCustomRelativelayout(Context context) {
        super(context);
        // The layout is its own listener, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
        try {
            // If creation throws, mReflect stays null and every later call tries to create it
            // again.
            if (mReflect == null)
                mReflect = ReflectInvoker.create(context, ObtevikC.CRLL);
        } catch (Exception e) {

        }
    }


    public ObtevikCustomRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        try {
            if (mReflect == null)
                mReflect = ReflectInvoker.create(context, ObtevikC.CRLL);
        } catch (Exception e) {

        }
    }

    public ObtevikCustomRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        try {
            if (mReflect == null)
                mReflect = ReflectInvoker.create(context, ObtevikC.CRLL);
        } catch (Exception e) {

        }
    }

    public void setCustomClickResponse(ObtevikCustomClickResponse cResponse) {
        this.cResponse = cResponse;
    }


    private ObtevikCustomClickResponse getCustomClickResponse() {
        return cResponse;
    }

    private ObtevikDiyAdInfo getDiyAdInfo() {
        return diyAdInfo;
    }


    public void setDiyAdInfo(ObtevikDiyAdInfo diyAdInfo) {
        this.diyAdInfo = diyAdInfo;
        // The attach-time report has already run with the old record, or with none, so a record
        // set while attached is reported here.
        if (isShow) {
            try {
                if (mReflect == null)
                    mReflect = ReflectInvoker.create(getContext(), ObtevikC.CRLL);
                mReflect.invoke(ObtevikC.SAS, getDiyAdInfo() == null ? null : getDiyAdInfo().getAppId(), this);
            } catch (Exception e) {

            }
        }
    }


    void doNext(ObtevikDiyAdInfo diyAd) {
        try {
            if (mReflect == null)
                mReflect = ReflectInvoker.create(getContext(), ObtevikC.CRLL);
            // Uses the diyAd argument, not the stored record, with the context as the second
            // argument.
            mReflect.invoke(ObtevikC.DN, diyAd, getContext());

        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {

        if (getDiyAdInfo() != null) {
            if (getCustomClickResponse() == null) {
                // Without a response, the default path needs a non-empty icon URL; otherwise the
                // tap only reaches the SAC call below.
                if (!TextUtils.isEmpty(getDiyAdInfo().getIconUrl())) {
                    ObtevikHolder holder = new ObtevikHolder(this, getDiyAdInfo());
                    holder.executeNext();
                }
            } else {
                ObtevikHolder holder = new ObtevikHolder(this, getDiyAdInfo());
                getCustomClickResponse().clickResponse(getDiyAdInfo(), holder);
            }
        }

        // Runs after either branch and also with no record, in which case a null app id is passed.
        try {
            if (mReflect == null)
                mReflect = ReflectInvoker.create(getContext(), ObtevikC.CRLL);
            mReflect.invoke(ObtevikC.SAC, getDiyAdInfo() == null ? null : getDiyAdInfo().getAppId(),
                    this);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before the null check, so a record set later through setDiyAdInfo is still reported.
        isShow = true;
        if (getDiyAdInfo() != null) {
            try {
                if (mReflect == null)
                    mReflect = ReflectInvoker.create(getContext(), ObtevikC.CRLL);
                mReflect.invoke(ObtevikC.SAS, getDiyAdInfo().getAppId(), this);
            } catch (Exception e) {

            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only clears the flag; no call is made on detach.
        isShow = false;
    }


}
