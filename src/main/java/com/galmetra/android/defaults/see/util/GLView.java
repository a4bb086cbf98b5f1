package com.galmetra.android.defaults.see.util;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import cn.easyar.CameraDevice;
import cn.easyar.CloudRecognizer;
import cn.easyar.Target;

/**
 * The AR scan's camera view. It shows the camera's picture and, while recognising, hands each
 * image the cloud recogniser finds to the screen's handler: what=1 with the target's id under
 * "TARGET_ID" and the JSON it carries under "CALLBACK_RESULT", or what=0 for a target that carries
 * nothing.
 */
public class GLView extends GLSurfaceView implements CloudRecognizer.Callback {

    private static final String TAG = "GLView";

    private final CameraDevice mCamera = new CameraDevice();
    private final CloudRecognizer mRecognizer;
    private Handler mCallBackHandler;
    private boolean mAutoStart = true;
    private volatile boolean mRecognizing;
    private int mWidth;
    private int mHeight;

    public GLView(Context context, String serverAddress, String cloudKey, String cloudSecret) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                mWidth = width;
                mHeight = height;
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                mCamera.drawPreview(mWidth, mHeight);
            }
        });
        mRecognizer = new CloudRecognizer(serverAddress, cloudKey, cloudSecret);
        mRecognizer.setCallback(this);
    }

    /** Whether recognition starts by itself when the view resumes (else on startRecognize). */
    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    public void setCallBackHandler(Handler callBackHandler) {
        mCallBackHandler = callBackHandler;
    }

    public void startRecognize() {
        mRecognizing = true;
        if (!mRecognizer.start()) {
            LogUtil.error(TAG, "cloud recognition could not start");
        }
    }

    public void stopRecognize() {
        mRecognizing = false;
        mRecognizer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mCamera.open() || !mCamera.start()) {
            LogUtil.error(TAG, "camera could not start");
        }
        if (mAutoStart) {
            startRecognize();
        }
    }

    @Override
    public void onPause() {
        stopRecognize();
        mCamera.stop();
        mCamera.close();
        super.onPause();
    }

    /**
     * Called on the recogniser's thread; the handler takes the result to the screen's thread. Only
     * targets found while recognising are handed on.
     */
    @Override
    public void onTargetFound(Target target) {
        Handler handler = mCallBackHandler;
        if (!mRecognizing || handler == null) {
            return;
        }
        if (StringUtils.isEmpty(target.meta())) {
            handler.sendEmptyMessage(0);
            return;
        }
        Bundle data = new Bundle();
        data.putString("TARGET_ID", target.uid());
        data.putString("CALLBACK_RESULT", target.meta());
        Message msg = handler.obtainMessage(1);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
