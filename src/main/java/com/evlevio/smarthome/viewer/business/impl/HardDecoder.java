/*
 * Wraps an Android MediaCodec hardware decoder for H.264 or H.265 streams, driven synchronously,
 * and copies each decoded frame's YUV planes into byte arrays the caller owns. The constructor
 * creates the decoder and picks a color format from its capabilities. configureAndStart must run
 * before decodeFrame, and release ends use of the codec. Each decodeFrame call queues at most one
 * input frame and polls at most one output buffer, so a returned frame may come from an earlier
 * input. The color format decides whether frames are copied as Y plus a combined UV plane or as
 * separate Y, U and V planes, and the listener is told that layout when it is registered and when
 * the output color format changes.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.evlevio.smarthome.viewer.api.ZJLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * HardDecoder
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class HardDecoder extends MediaCodec.Callback {

    private static final String      TAG               = "HardDecoder";
    /**
     * Only used in a modulo test on decodedFrameCount after each output frame.
     */
    private static final int         SUBSAMPLING       = 100;
    private              MediaCodec  codec;
    private              String      mimeType;
    /**
     * Chosen in the constructor, passed to configure, and replaced when the output format reports
     * a different value.
     */
    private              int         colorFormat;
    /**
     * Selects which arrays decodeFrame fills: outY and outUV when true, outY, outU and outV when
     * false.
     */
    private              boolean     isSemiPlanarYUV;
    /**
     * Doubles as the return value of decodeFrame: counts output buffers that carried data, and is
     * set to -1 on any failure.
     */
    private              int         decodedFrameCount;
    /**
     * Reused for every dequeueOutputBuffer call; the codec fills in size and flags.
     */
    private              BufferInfo  bufferInfo;
    private              SemiPlanarListener listener;

    /**
     * Initialize Decoder
     *
     * @param isH265 Decodes the target stream format
     */
    HardDecoder(boolean isH265) throws IOException {
        mimeType = isH265 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        bufferInfo = new BufferInfo();
        // Throws IOException out of the constructor when no decoder exists for the MIME type.
        codec = MediaCodec.createDecoderByType(mimeType);
        colorFormat =  selectColorFormat(codec.getCodecInfo(), mimeType);
        isSemiPlanarYUV = isSemiPlanarFormat(colorFormat);
        String msg = "selectColorFormat:" + colorFormat + ",isSemiPlanarYUV:" + isSemiPlanarYUV;
    }


    /**
     * No output surface is given, so frames stay in codec buffers and are read through
     * getOutputImage. Width and height come from the caller.
     */
    public void configureAndStart(int width, int height) {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        ZJLog.i(TAG, "format:" + format.toString());
        codec.configure(format, null, null, 0);
        codec.start();
    }

    /**
     * Leaves the codec allocated; only release frees it.
     */
    public void stop() {
        try {
            if(codec != null){
                codec.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 解码成YUV图像
     *
     * @param input      待解码的帧数据
     * @param inputLen   待解码的帧数据input的长度，表示input的有效长度
     * @param pts        解码帧时间戳pts，取自demux结果
     * @param outY       保存yuv的Y分量
     * @param outU       保存yuv的U分量
     * @param outV       保存yuv的V分量
     * @param outUV      半平面仅UV保存yuv的U分量
     * @param outWhArray 解码视频的实际宽高
     * @return 解码成功  outWhArray      : 返回解码后视频的宽高
     * >0        : 返回解码帧计数
     * <p>
     * 解码失败 :  -1
     */
    public int decodeFrame(byte[] input, int inputLen, long pts,
                           byte[] outY, byte[] outU, byte[] outV, byte[] outUV, int[] outWhArray) {

        try {
            // Timeouts are in microseconds: wait 1 ms, sleep 10 ms, try once more, then give up
            // with -1 without touching the frame count.
            int inputBufferId = codec.dequeueInputBuffer(1000);
            if (inputBufferId < 0) {
                Thread.sleep(10);
                inputBufferId = codec.dequeueInputBuffer(1000);
                if (inputBufferId < 0) {
                    return -1;
                }
            }
            //如果inputLen小于0，表示编码结束，给编码器发送mBufferInfo信息，指定编码结束
            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferId);
            // If no buffer object is returned, the input is dropped but output is still polled.
            if (inputBuffer != null) {
                inputBuffer.clear();
                // A negative inputLen queues an empty end-of-stream buffer instead of data.
                if (inputLen < 0) {
                    codec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    // If inputLen exceeds the buffer's capacity, put throws, the catch below runs,
                    // and the call returns -1.
                    inputBuffer.put(input, 0, inputLen);
                    codec.queueInputBuffer(inputBufferId, 0, inputLen, pts, 0);
                }
            }
            int outPutBufferId = codec.dequeueOutputBuffer(bufferInfo, 1000);
            if (outPutBufferId >= 0) {
                // Empty buffers, such as a bare end-of-stream marker, are not counted.
                if (bufferInfo.size > 0) {
                    decodedFrameCount++;
                    //边播边转，这里就转了
                    Image image = codec.getOutputImage(outPutBufferId);
                    if (image != null) {
                        Image.Plane[] planes = image.getPlanes();
                        if(isSemiPlanarYUV){
                              ByteBuffer yBuf  = planes[0].getBuffer();
                              ByteBuffer uvBuf = planes[1].getBuffer();

                            // Each copy takes the smaller of plane and array: with a
                            // 2,100,000-byte plane and a 2,073,600-byte outY, only 2,073,600 bytes
                            // are copied and the rest of the plane is skipped.
                            int ySize  = yBuf.remaining();
                            int uvSize = uvBuf.remaining();
                              if (ySize < outY.length) {
                                  yBuf.get(outY, 0, ySize);
                              } else {
                                  yBuf.get(outY);
                              }
                              if (uvSize < outUV.length) {
                                  uvBuf.get(outUV, 0, uvSize);
                              } else {
                                  uvBuf.get(outUV);
                              }

                        }else {
                            // Planar layout: three separate planes, each copied with the same size
                            // limit as above.
                            ByteBuffer yBuf = planes[0].getBuffer();
                            ByteBuffer uBuf = planes[1].getBuffer();
                            ByteBuffer vBuf = planes[2].getBuffer();
                            int ySize = yBuf.remaining();
                            int uSize = uBuf.remaining();
                            int vSize = vBuf.remaining();
                              //这里用的byte数组，加一层判断，防止数组越界
                            if (ySize < outY.length) {
                                yBuf.get(outY, 0, ySize);
                            } else {
                                yBuf.get(outY);
                            }
                            if (uSize < outU.length) {
                                uBuf.get(outU, 0, uSize);
                            } else {
                                uBuf.get(outU);
                            }
                            if (vSize < outV.length) {
                                vBuf.get(outV, 0, vSize);
                            } else {
                                vBuf.get(outV);

                            }
                        }

                        // Reports the crop rectangle's right and bottom edges, which equal width
                        // and height when the crop starts at the origin.
                        outWhArray[0] = image.getCropRect().right;
                        outWhArray[1] = image.getCropRect().bottom;
                        // The image is closed before its output buffer is released back to the
                        // codec.
                        image.close();
                    }else{
                        // A frame that has data but no readable image yields -1, though its buffer
                        // is still released.
                        decodedFrameCount = -1;
                    }
                    // Released without rendering, since no surface was configured.
                    codec.releaseOutputBuffer(outPutBufferId, false);
                    if (decodedFrameCount % SUBSAMPLING == 0) {
                    }
                }
            } else if (outPutBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // No frame arrives on this path, so the previous count is returned. If the format
                // lacks the color-format key, getInteger throws and the call returns -1.
                MediaFormat outputFormat = codec.getOutputFormat();
                int color = outputFormat.getInteger("color-format");
                if(colorFormat!= color){
                    colorFormat = color;
                    isSemiPlanarYUV = isSemiPlanarFormat(color);
                    // Lets the caller switch between the two-array and three-array reading before
                    // the next frame is copied.
                    listener.onSemiPlanarChanged(isSemiPlanarYUV);
                    String msg = "encoder output format changed: " + outputFormat + ",isSemiPlanarYUV:" + isSemiPlanarYUV;
                }
            } else if (outPutBufferId != MediaCodec.INFO_TRY_AGAIN_LATER) {
                decodedFrameCount = -1;
                Log.e(TAG, "decodeFramesToImage: err outputBufferId:" + outPutBufferId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "decode frame error:"+ Arrays.toString(ex.getStackTrace()));
            // Any exception, including use after release, ends the call with -1.
            decodedFrameCount = -1;
        }
        return decodedFrameCount;
    }


    /**
     * Errors from stop are swallowed so that release still runs. Nulling codec turns later stop
     * and release calls into no-ops.
     */
    public void release() {
        try {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                codec.release();
                codec = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decoding is done through the synchronous dequeue calls in decodeFrame.
     */
    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, BufferInfo info) {
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }


    /**
     * Sorts ascending and returns the first accepted value, so the lowest number wins. If both
     * YUV420SemiPlanar (21) and YUV420Flexible are listed, 21 is chosen.
     */
    private static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        int[] colorFormats = capabilities.colorFormats;
        Arrays.sort(colorFormats);
        showSupportedColorFormat(colorFormats);
        for (int i : colorFormats) {
            if (isSupportedColorFormat(i)) {
                return i;
            }
        }
        Log.e(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        // This fallback is treated as planar by isSemiPlanarFormat.
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
    }

    private static void showSupportedColorFormat(int[] colorFormats) {
        for (int colorFormat : colorFormats) {
            String msg = "showSupportedColorFormat: " + colorFormat + "\t";
        }
    }

    /**
     * COLOR_FormatYUV420Flexible, indicating that the Y u and V planes appear in the most optimal order for the actual underlying color format.
     */
    private static boolean isSupportedColorFormat(int colorFormat) {
        // One vendor value is accepted alongside the standard planar, packed planar, semi-planar
        // and flexible formats.
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case 0x7fa30c04:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                return true;

            default:
                return false;
        }
    }

    /**
     * Unknown formats fall to default and are therefore copied as three separate planes.
     */
    private boolean isSemiPlanarFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                return false;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            // vendor-specific semi-planar formats
            case 0x7f000100:
            case 0x7fa00e00:
            case 0x7fa00f00:
            case 0x7fc00002:
            case 0x7f000001:
            case 0x7f000002:
            case 0x7f000003:
            case 0x7fa30c00:
            case 0x7fa30c01:
            case 0x7fa30c02:
            case 0x7fa30c03:
            case 0x7fa30c04:
            case 0x7fa30c05:
                return true;
            default:
                return false;
        }
    }


    /**
     * Fires at once with the current layout, so the caller learns the initial layout without
     * waiting for a format change.
     */
    public void setListener(SemiPlanarListener listener){
        this.listener = listener;
        listener.onSemiPlanarChanged(isSemiPlanarYUV);
    }

    public  interface SemiPlanarListener{
        void onSemiPlanarChanged(boolean isSemi);
    }



}
