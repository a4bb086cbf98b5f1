/*
 * Client for the glasses LCD service: brightness, power, rotation and info calls go straight to
 * the binder and map a status of 0 to true, while screen capture is handed to the inner
 * GlxssWidgetHelper. For a widget, the helper asks the service for a Surface, builds a
 * VirtualDisplay on it, shows the View in a Presentation on that display and only then starts
 * capture on display id 1. Mirroring the main screen skips all that and starts capture on display
 * id 0. Listener callbacks are posted to the main looper, and stopCaptureScreen or release tears
 * down the presentation and virtual display.
 */
package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.utils.DisplayUtils;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;
import com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback;
import com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

public class LCDClient implements ILCDClient {

    private static final String TAG = LCDClient.class.getSimpleName();
    public static final int MODE_DISPLAY_EXTEND = 0x01;
    public static final int MODE_DISPLAY_SAME_SCREEN = 0x02;
    private ILCDServiceAIDL mIlcdServiceAIDL;
    private GlxssWidgetHelper mGlxssHelper;

    public LCDClient(ILCDServiceAIDL lcdServiceAIDL) {
        this.mIlcdServiceAIDL = lcdServiceAIDL;
        // The helper gets the same binder, so the plain calls and the capture calls talk to one
        // service instance.
        mGlxssHelper = new GlxssWidgetHelper(lcdServiceAIDL);
    }

    @Override
    public Surface getSurface() {
        // No surface is provided through this client; callers get null every time.
        return null;
    }

    /**
     * 设置亮度
     */
    @Override
    public boolean setLuminance(int luminance) {
        boolean result = false;
        // Unlike the capture helper, only null is checked here; a dead binder surfaces as a
        // RemoteException and so as false.
        if (mIlcdServiceAIDL != null) {
            try {
                // The service returns 0 for success; any other code gives false.
                if (mIlcdServiceAIDL.setLuminance(luminance) == 0)
                    result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置开关
     *
     * @param enable true:打开  false:关闭
     */
    @Override
    public boolean setSwitch(boolean enable) {
        boolean result = false;
        if (mIlcdServiceAIDL != null) {
            try {
                if (mIlcdServiceAIDL.setSwitch(enable) == 0)
                    result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置屏幕旋转角度
     */
    @Override
    public boolean setRoll(int rotate) {
        boolean result = false;
        if (mIlcdServiceAIDL != null) {
            try {
                if (mIlcdServiceAIDL.setRoll(rotate) == 0)
                    result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取屏幕信息
     *
     * @return LCDInfo对象
     */
    @Override
    public LCDInfo getLCDInfo() {
        LCDInfo lcdInfo = null;
        if (mIlcdServiceAIDL != null) {
            try {
                lcdInfo = mIlcdServiceAIDL.getLCDInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return lcdInfo;
    }

    /**
     * 创建一个录屏源
     *
     * @param context  上下文
     * @param widget   Android布局控件
     * @param listener 请参考{@link IOnRequestCaptureListener}
     */
    @Override
    public synchronized void createCaptureScreen(Context context, View widget, IOnRequestCaptureListener listener) throws Exception {
        // Synchronized on this client so two capture requests cannot interleave their setup; the
        // helper also locks on its class around virtual display creation.
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, widget, listener);
        }
    }

    /**
     * 创建一个录屏源
     *
     * @param context 上下文
     * @param widget  Android布局控件
     */
    @Override
    public synchronized void createCaptureScreen(Context context, View widget) throws Exception {
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, widget);
        }
    }

    /**
     * 创建一个录屏源，主屏同屏采集时使用
     *
     * @param context 上下文
     */
    @Override
    public synchronized void createCaptureScreen(Context context) throws RemoteException {
        if (mGlxssHelper != null) {
            mGlxssHelper.createCaptureScreen(context);
        }
    }

    /**
     * 停止当前录屏源的录屏
     */
    @Override
    public synchronized void stopCaptureScreen() throws RemoteException {
        if (mGlxssHelper != null) {
            mGlxssHelper.stopCaptureScreen();
        }
    }

    /**
     * 屏幕同屏的状态
     */
    @Override
    public synchronized boolean syncScreenIsRunning() {
        boolean result = false;
        if (mIlcdServiceAIDL != null) {
            try {
                // The service's boolean is passed straight through; a null service or a
                // RemoteException gives false.
                result = mIlcdServiceAIDL.mSyncScreenIsRunning();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean overlayScreenIsRunning() {
        boolean result = false;
        if (mIlcdServiceAIDL != null) {
            try {
                result = mIlcdServiceAIDL.mOverlayScreenIsRunning();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public ScreenStatus getCurrentScreenStatus() {
        if (mIlcdServiceAIDL == null) return ScreenStatus.NONE;
        try {
            // Codes map as -1 to NONE, 0 to SYNC_SCREEN and 1 to OVERLAY_SCREEN; any other code, a
            // null service or a RemoteException falls through to NONE, so NONE alone does not tell
            // a failure from an idle screen.
            switch (mIlcdServiceAIDL.getCurrentScreenStatus()) {
                case -1:
                    return ScreenStatus.NONE;
                case 0:
                    return ScreenStatus.SYNC_SCREEN;
                case 1:
                    return ScreenStatus.OVERLAY_SCREEN;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ScreenStatus.NONE;
    }

    /**
     * 释放录屏显示资源
     */
    public synchronized void release() {
        if (mGlxssHelper != null) {
            // Only the local presentation and virtual display are torn down; unlike
            // stopCaptureScreen, the service is not told to stop and no listener is notified.
            mGlxssHelper.releaseLcdClient();
        }
    }

    /**
     * Holds the state of one capture at a time: a new widget capture first releases the previous
     * presentation and display, so the fields describe the latest request.
     */
    private static final class GlxssWidgetHelper {
        private Context mContext;
        private IOnRequestCaptureListener mListener;
        private GlxssPresentation mPresentation;
        private ILCDServiceAIDL mLCDService;
        private VirtualDisplay mVirtualDisplay;
        /** The pending widget capture request; a stop drops it, so its late answer shows nothing. */
        private ICaptureWidgetRecordCallback mCaptureCallback;
        /**
         * Display id sent to startCaptureScreen: 1 for a widget shown on the virtual display, 0
         * for mirroring the main screen; it is read when capture starts, not when it is requested.
         */
        private int mDisplayId = 1;
        /**
         * Main-looper handler so listener callbacks run on the UI thread, whichever binder thread
         * delivered the service answer.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public GlxssWidgetHelper(ILCDServiceAIDL lcdService) {
            this.mLCDService = lcdService;
        }

        /**
         * 进行{@link GlxssWidgetHelper}进行参数异常检查
         *
         * @param context Context对象
         * @param widget  布局控件
         */
        private void captureScreen(Context context, View widget) throws Exception {
            captureScreen(context, widget, null);
        }

        /**
         * 进行{@link GlxssWidgetHelper}进行参数异常检查
         *
         * @param context  Context对象
         * @param widget   布局控件
         * @param listener {@link IOnRequestCaptureListener}
         */
        private void captureScreen(final Context context, final View widget, IOnRequestCaptureListener listener) throws Exception {
            // A null context or widget returns silently without notifying the listener; with a
            // dead binder the listener is stored but never called either.
            if (context == null || widget == null) return;
            mListener = listener;
            // Only the application context is stored; it is what DisplayUtils later receives to
            // build the display and the presentation.
            mContext = context.getApplicationContext();
            mDisplayId = 1;
            if (mLCDService != null && mLCDService.asBinder().isBinderAlive()) {
                synchronized (GlxssWidgetHelper.class) {
                    createVirtualDisplay(widget, listener);
                }
            }
        }

        public void createCaptureScreen(Context context) throws RemoteException {
            mContext = context.getApplicationContext();
            syncScreen();
        }

        private final void syncScreen() throws RemoteException {
            // Mirroring needs no surface or presentation on this side; the id is set to 0 and
            // capture starts at once.
            mDisplayId = 0;
            if (mLCDService != null && mLCDService.asBinder().isBinderAlive()) {
                mLCDService.startCaptureScreen(mDisplayId);
            }
        }

        /**
         * Order: local teardown, then the service stop, then the stop notice on the main thread; a
         * service error is logged and the listener is still told.
         */
        public void stopCaptureScreen() throws RemoteException {
            mCaptureCallback = null;
            releaseLcdClient();
            if (mLCDService != null && mLCDService.asBinder().isBinderAlive())
                try {
                    mLCDService.stopWorkingCaptureScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mListener holds the listener of the latest widget request and is not cleared
                    // here, so it also hears the stop after a mirroring capture.
                    if (mListener != null)
                        mListener.onStopCapturedWidget();
                }
            });
        }

        private void releaseLcdClient() {
            // Each part is nulled after release, so repeated calls from stop, release and each new
            // request do nothing.
            if (mPresentation != null) {
                mPresentation.dismiss();
                Log.d("---tag---", "Presentation dismiss()");
                mPresentation = null;
            }

            try {
                if (mVirtualDisplay != null) {
                    Log.d("---tag---", "release virtual display");
                    mVirtualDisplay.release();
                    mVirtualDisplay = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void createVirtualDisplay(final View widget, final IOnRequestCaptureListener listener) throws RemoteException {
            // Any earlier presentation and display are torn down first, so only one virtual
            // display is held at a time.
            releaseLcdClient();
            if (mLCDService != null && mLCDService.asBinder().isBinderAlive())
                mLCDService.prepareCaptureWidget(mCaptureCallback = new ICaptureWidgetRecordCallback.Stub() {
                    @Override
                    public void onPrepareCaptureWidgetRecordSuccessed(Surface surface) throws RemoteException {
                        // Stale answer: the field was cleared by a stop or replaced by a newer
                        // request, so nothing is built.
                        if (mCaptureCallback != this) return;
                        // 1.获取Surface对象
                        if (surface == null) {
                            Log.d("---tag---", "prepare capture failed ");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.onRequestCaptureFailed();
                                }
                            });
                        } else {
                            Log.d("---tag---", "prepare capture successed ,create display");
                            // 2.创建虚拟Display
                            mVirtualDisplay = DisplayUtils.getVirtualDisplay(mContext, surface, listener);

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 3.创建Presentation
                                    mPresentation = DisplayUtils.createPresentation(mContext, widget, mVirtualDisplay);
                                    // If no presentation could be made, nothing is reported to the
                                    // listener and capture is not started.
                                    if (mPresentation != null) {
                                        Log.d("---tag---", "show presentation dialog");
                                        mPresentation.show();
                                        if (mLCDService != null && mLCDService.asBinder().isBinderAlive()) {
                                            Log.d("---tag---", "call lcdClient#startCaptureScreen.......end ");
                                            try {
                                                // Capture starts only after the presentation is
                                                // shown, and success is reported once it has.
                                                mLCDService.startCaptureScreen(mDisplayId);
                                                if (listener != null)
                                                    listener.onRequestCaptureSuccess();
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                                if (listener != null)
                                                    listener.onRequestCaptureFailed();
                                            }
                                        } else if (listener != null) {
                                            listener.onRequestCaptureFailed();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onPrepareCaptureWidgetRecordFailed() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onRequestCaptureFailed();
                            }
                        });
                    }

                    @Override
                    public void onBeginCaptured() {
                        Log.d("---tag---", "begin capture screen.......end ");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onBeginCaptured();
                            }
                        });
                    }
                });
        }
    }
}
