/*
 * A Bluetooth connection status panel that inflates one layout and shows a device name, status
 * text and logo. It animates the connecting state with dot text and an expanding ring. Background
 * threads never touch views: they post numbered messages to uiHandler, which updates the dots
 * (codes 0 to 7), starts the ring, pulse and fade animations (0x222), or stops and clears the
 * threads (0x000333). The connecting calls clear idle, and only the stop message sets it again. A
 * click on the pulse circle is forwarded to the registered ConnectListener.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.BTDevice;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

public class BluetoothConnectAnimationView extends RelativeLayout {

    private Context context;

    private View fadeCircle;

    private View pulseCircle;

    /**
     * Base unit in milliseconds. Each animation built here lasts six times this value, 2400 ms.
     */
    private final static int DEFAULT_DURATION = 400;

    /**
     * Number of frames each dot thread cycles through, from one dot up to four.
     */
    private int dotCount = 4;

    private TextView nameView;

    private ImageView ringView;

    private RelativeLayout logoContainer;

    private ImageView bluetoothLogo;

    private TextView firstDotView;

    private TextView secondDotView;

    private TextView statusView;

    private PrimaryDotThread primaryDotThread = null;

    private RingAnimationThread ringThread = null;

    private AnimationSet ringAnimation;

    /**
     * True until a connecting call starts the animations; only the handler's stop message sets it
     * back to true.
     */
    private boolean idle = true;

    /**
     * Chooses the showState branch. True shows the stored device name with the blue logo; false
     * shows the passed text with the grey logo.
     */
    private boolean showAddress = false;

    public BluetoothConnectAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before inflation, because inflateView reads this field.
        this.context = context;
        initViews(inflateView());
    }

    public BluetoothConnectAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(inflateView());
    }

    public BluetoothConnectAnimationView(Context context) {
        super(context);
        this.context = context;
        initViews(inflateView());
    }

    private void initViews(View view) {
        bluetoothLogo = (ImageView) view.findViewById(R.id.tegset_bluetooth_logo);
        nameView = (TextView) view.findViewById(R.id.name);
        statusView = (TextView) view.findViewById(R.id.tegset_bluetooth_connectivity);
        logoContainer = (RelativeLayout) view.findViewById(R.id.logo_bg);
        pulseCircle = view.findViewById(R.id.tegset_circle);
        fadeCircle = view.findViewById(R.id.tegset_circle2);
        firstDotView = (TextView) view.findViewById(R.id.dot);
        secondDotView = (TextView) view.findViewById(R.id.dot2);
        ringView = (ImageView) view.findViewById(R.id.ring);
        ringAnimation = createRingAnimation();
        // Only the pulse circle takes clicks here, and they go to the ConnectListener.
        pulseCircle.setOnClickListener(clickListener);
        nameView.setText("未连接");
        this.addView(view, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    /**
     * Looks the view up on each call instead of caching it like the other children.
     */
    private void setIllustrateVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.show_illustrate).setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.show_illustrate).setVisibility(View.GONE);
    }

    private void setSecondDotVisible(boolean isVisible) {
        if (isVisible) {
            secondDotView.setVisibility(View.VISIBLE);
        } else
            secondDotView.setVisibility(View.GONE);
    }

    /**
     * A thread is created only when its field is null, so repeated calls never start a duplicate.
     */
    private void startDotAnimations() {
        if (ringThread == null) {
            ringThread = new RingAnimationThread();
            ringThread.start();
        }

        if (primaryDotThread == null) {
            primaryDotThread = new PrimaryDotThread();
            primaryDotThread.start();
        }
    }

    private void clearAnimations() {
        ringView.clearAnimation();
        pulseCircle.clearAnimation();
        fadeCircle.clearAnimation();
    }

    /**
     * Created without a looper argument, so it runs on the thread that constructs this view. Every
     * view change requested by the threads goes through it.
     */
    private Handler uiHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    firstDotView.setText(".");
                    break;
                case 1:
                    firstDotView.setText("..");
                    break;
                case 2:
                    firstDotView.setText("...");
                    break;
                case 3:
                    firstDotView.setText("....");
                    break;
                case 4:
                    secondDotView.setText(".");
                    break;
                case 5:
                    secondDotView.setText("..");
                    break;
                case 6:
                    secondDotView.setText("...");
                    break;
                case 7:
                    secondDotView.setText("....");
                    break;
                case 0x222:
                    ringView.startAnimation(ringAnimation);
                    // The ring reuses one animation object, while the pulse and fade animations
                    // are built fresh for each message.
                    pulseCircle.startAnimation(createPulseAnimation());
                    fadeCircle.startAnimation(createFadeAnimation());
                    break;
                case 0x000333:
                    // Teardown goes through this message, so callers on any thread can request it.
                    // interrupt wakes each thread from its sleep; its loop then sees running as
                    // false and exits.
                    idle = true;
                    if (ringThread != null) {
                        ringThread.stopRunning();
                        ringThread.interrupt();
                        ringThread = null;
                    }
                    if (primaryDotThread != null) {
                        primaryDotThread.stopRunning();
                        primaryDotThread.interrupt();
                        primaryDotThread = null;
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private class RingAnimationThread extends Thread {

        /**
         * Volatile, so a stop set from the handler's thread is seen by this thread's loop.
         */
        private volatile boolean running = true;

        public void stopRunning() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            // Posts one ring cycle every 3600 ms. Each cycle lasts 2400 ms, which leaves a 1200 ms
            // gap.
            while (running) {
                uiHandler.sendEmptyMessageDelayed(0x222, 0);
                if (!running) {
                    break;
                }

                try {
                    sleep(3600);
                } catch (InterruptedException e) {

                    // An interrupt from the stop path lands here; the loop then re-checks running
                    // and ends.
                    AppLog.debug("cb", e.toString());
                }
            }
        }

    }

    private class PrimaryDotThread extends Thread {

        private volatile boolean running = true;

        public void stopRunning() {
            running = false;
        }

        private int state = 0;
        @Override
        public void run() {
            super.run();
            while (running) {
                // Posts codes 0, 1, 2, 3, 0 and so on, once a second. The first dot text grows
                // from one dot to four and then restarts.
                uiHandler.sendEmptyMessageDelayed(state, 0);
                if (!running) {
                    break;
                }
                state ++;
                if(state >= dotCount)state = 0;
                try {
                    sleep(1000);
                } catch (InterruptedException e) {

                    AppLog.debug("cb", e.toString());
                }
            }

        }
    }

    private class SecondaryDotThread extends Thread {

        private boolean running = false;

        public void stopRunning() {
            running = false;
        }

        private int state = 0;
        @Override
        public void run() {
            super.run();
            running = true;
            while (running) {
                // Offsetting by 4 maps the same cycle onto codes 4 to 7, which drive the second
                // dot text.
                uiHandler.sendEmptyMessageDelayed(state + 4, 0);
                if (!running) {
                    break;
                }
                state ++;
                if(state >= dotCount)state = 0;
                try {
                    sleep(1000);
                } catch (InterruptedException e) {

                    AppLog.debug("cb", e.toString());
                }
            }

        }
    }

    private AnimationSet createRingAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Expands the ring eightfold around its centre while fading it out completely.
        ScaleAnimation sAnimation = new ScaleAnimation(1.0f, 8.0f, 1.0f, 8.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sAnimation.setDuration(DEFAULT_DURATION * 6);
        sAnimation.setRepeatCount(0);
        AlphaAnimation aAnimation = new AlphaAnimation(1f, 0f);
        aAnimation.setDuration(DEFAULT_DURATION * 6);
        aAnimation.setRepeatCount(0);
        animationSet.addAnimation(sAnimation);
        animationSet.addAnimation(aAnimation);
        return animationSet;
    }

    private AnimationSet createFadeAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation aAnimation = new AlphaAnimation(1f, 0.3f);
        aAnimation.setRepeatCount(0);
        aAnimation.setDuration(DEFAULT_DURATION * 6);
        // Keeps the circle at 30% opacity after the fade ends instead of letting it snap back.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(aAnimation);
        return animationSet;
    }

    private AnimationSet createPulseAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Grows the circle from nothing to full size around its centre while fading it in.
        ScaleAnimation sAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sAnimation.setDuration(DEFAULT_DURATION * 6);
        sAnimation.setRepeatCount(0);
        AlphaAnimation aAnimation = new AlphaAnimation(0f, 1f);
        aAnimation.setDuration(DEFAULT_DURATION * 6);
        aAnimation.setRepeatCount(0);
        animationSet.addAnimation(sAnimation);
        animationSet.addAnimation(aAnimation);
        return animationSet;
    }

    private View inflateView() {
        return LayoutInflater.from(context).inflate(
                R.layout.bluetooth_connect_animation_ui, null);
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (connectListener != null) {
                connectListener.onConnect();
            }
        }
    };

    ConnectListener connectListener;

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public interface ConnectListener {
        public void onConnect();
    }


    public void showConnecting(String deviceName) {
        nameView.setText(deviceName);
        // The name is updated on every call. The logo, background and dots switch only on the
        // first call of a connecting period.
        if (idle) {
            idle = false;
            bluetoothLogo
                    .setImageResource(R.drawable.ico_tegset_mac_bule);
            logoContainer
                    .setBackgroundResource(R.drawable.tegser_bg_ring_fader);
            this.setIllustrateVisible(false);
            firstDotView.setVisibility(View.VISIBLE);
            startDotAnimations();
        }
    }

    public void updateStatusText(String name, boolean connected){
        // A null name falls back to the stored device name.
        nameView.setText(name == null?getDeviceName():name);
        if(connected){
            firstDotView.setVisibility(GONE);
            // Stops the dot thread directly on the calling thread rather than through the handler.
            // idle is not touched, so isConnecting keeps its previous value.
            if(primaryDotThread != null){
                primaryDotThread.stopRunning();
                primaryDotThread.interrupt();
                primaryDotThread = null;
            }
        }else {
            firstDotView.setVisibility(VISIBLE);
            if(primaryDotThread == null){
                primaryDotThread = new PrimaryDotThread();
                primaryDotThread.start();
            }
        }
    }

    public void setShowAddress(boolean showAddress){
        this.showAddress = showAddress;
    }

    public boolean isConnecting() {
        return !idle;
    }

    public void startConnecting() {
        // When already connecting, nothing changes, not even the name. Otherwise the name becomes
        // a fixed prefix followed by the stored device name.
        if (idle) {
            idle = false;
            nameView.setText("正在连接"+getDeviceName());
            bluetoothLogo
                    .setImageResource(R.drawable.ico_tegset_mac_bule);
            logoContainer
                    .setBackgroundResource(R.drawable.tegser_bg_ring_fader);
            this.setIllustrateVisible(false);
            firstDotView.setVisibility(View.VISIBLE);
            startDotAnimations();
        }
    }

    public void showDisconnected(String name) {
        // The stop is only queued, so the threads stop when the handler reaches the message, after
        // showState has already updated the views.
        stopAnimationThreads();
        showState(name);
    }

    public void showConnectivity(String connectivity, boolean showMore) {
        statusView.setText(connectivity);
        setSecondDotVisible(showMore);
        setIllustrateVisible(true);
    }

    public String getDeviceName() {

        BTDevice tegSet = null;
        // Any failure while reading the saved device is ignored and treated as no device, which
        // makes the result an empty string.
        try {
            tegSet = ShareValueUtil.getBluetoothDeviceInfo(context);
        } catch (Exception e) {
        }

        return tegSet != null && CommonUtils.isNotEmpty(tegSet.getName()) ? tegSet.getName() : "";

    }

    public void showState(String btAddress) {
        int blueToothLogoId = 0;
        if (showAddress) {
            String deviceName = getDeviceName();
            // With showAddress set, the passed text is discarded and replaced by a fixed prefix
            // plus the stored device name.
            btAddress = "蓝牙："+deviceName;
            setIllustrateVisible(!showAddress);
            this.logoContainer
                    .setBackgroundResource(R.drawable.tegser_bg_ring_fader);
            blueToothLogoId = R.drawable.ico_tegset_mac_bule;
        } else {
            setIllustrateVisible(!showAddress);
            this.logoContainer
                    .setBackgroundResource(R.color.tegset_cedbeb);
            blueToothLogoId =  R.drawable.ico_tegset_mac_grey;
        }
        setSecondDotVisible(false);
        nameView.setText(btAddress);
        bluetoothLogo
                .setImageResource(blueToothLogoId);
        // Both branches hide the two dot views, so no connecting dots remain on a status screen.
        firstDotView.setVisibility(View.GONE);
    }

    public void showNotConnected() {
        stopAnimationThreads();
        // With showAddress set, showState replaces this label with the stored device name.
        showState("未连接");
    }

    public void stopAnimationThreads() {
        // Posted through the handler so it can be called from any thread; the 0x000333 case does
        // the work.
        uiHandler.sendEmptyMessageDelayed(0x000333, 0);
    }

    public void startRingAnimation() {
        // Plays one ring, pulse and fade cycle without starting the repeating thread or changing
        // idle.
        uiHandler.sendEmptyMessageDelayed(0x222, 0);
    }

}
