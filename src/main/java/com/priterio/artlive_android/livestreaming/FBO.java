/*
 * Copies a source 2D texture into an offscreen RGBA texture of the same size by drawing a
 * full-screen quad through a pass-through shader, and returns the copy's id. initialize must run
 * first to build the program and the vertex buffer. drawFrame then creates or resizes the
 * framebuffer to match each incoming frame, updateSurfaceSize discards it so the next frame
 * rebuilds it, and release frees everything. An mFramebuffer of 0 is the shared marker for no
 * framebuffer.
 */
package com.priterio.artlive_android.livestreaming;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 推流画面的帧缓冲：把相机纹理画进自己的纹理，返回该纹理的id交给推流。
 * 所有方法都在推流的GL线程上调用（SurfaceTextureCallback）。
 */
public class FBO {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    //整个画面的两个三角形：x,y 与纹理坐标 s,t
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    private FloatBuffer mQuad;
    private int mProgram;
    private int mPositionLoc;
    private int mTexCoordLoc;
    private int mTextureLoc;
    /**
     * Zero means no framebuffer exists, and drawFrame creates one on its next call.
     */
    private int mFramebuffer;
    private int mTexture;
    private int mWidth;
    private int mHeight;

    //GL环境创建后：编译着色器
    public void initialize(Context context) {
        // 16 floats at 4 bytes each give 64 bytes; the buffer is direct and in native order
        // because GL reads the memory in place.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        mPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mTextureLoc = GLES20.glGetUniformLocation(mProgram, "uTexture");
    }

    //界面大小变化：旧的帧缓冲作废，下一帧按纹理大小重建
    public void updateSurfaceSize(int width, int height) {
        releaseFramebuffer();
    }

    //把texId（texWidth x texHeight）画进帧缓冲的纹理，返回该纹理id
    public int drawFrame(int texId, int texWidth, int texHeight) {
        // Rebuilds when there is no framebuffer or the source size changed, for example from
        // 1280x720 to 720x1280; the same size reuses the existing one.
        if (mFramebuffer == 0 || texWidth != mWidth || texHeight != mHeight) {
            createFramebuffer(texWidth, texHeight);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        // The viewport matches the target texture so the quad covers every texel.
        GLES20.glViewport(0, 0, texWidth, texHeight);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // texId is bound as GL_TEXTURE_2D and read through a sampler2D on unit 0, so it must be a
        // 2D texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(mTextureLoc, 0);
        mQuad.position(0);
        // Each vertex is 4 floats, a 16-byte stride: offset 0 gives x,y and an offset of 2 floats
        // gives s,t.
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(mTexCoordLoc);
        // Four vertices drawn as a triangle strip make two triangles covering clip space from -1
        // to 1, with texture coordinates 0 to 1, so the source is copied without flipping.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTexCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        // Restoring the default framebuffer sends whatever the caller draws next to the screen
        // rather than into the copy.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mTexture;
    }

    //GL环境销毁前：释放帧缓冲和着色器
    public void release() {
        releaseFramebuffer();
        // The zero check makes a second release call a no-op.
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    private void createFramebuffer(int width, int height) {
        releaseFramebuffer();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        // A null data pointer allocates width x height RGBA storage without filling it; the draw
        // fills it later.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // No mipmaps are made, so the minification filter must be a non-mipmap one or the texture
        // would be incomplete; clamping also lets non-power-of-two sizes work in GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        mFramebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        // Attaching the texture as colour attachment 0 makes draws into this framebuffer land in
        // mTexture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        mWidth = width;
        mHeight = height;
    }

    private void releaseFramebuffer() {
        // The texture and the framebuffer are freed together and both ids are zeroed, which is
        // what makes drawFrame rebuild them.
        if (mFramebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFramebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mFramebuffer = 0;
            mTexture = 0;
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
