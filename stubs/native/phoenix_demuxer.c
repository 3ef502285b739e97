/*
 * STAND-IN for the native side of com.evsalor.baseutil.mediacodec.PhoenixAVDemuxer, whose own
 * libraries ("ffmpeg", "Phoenix_libCodec") can't be had here. It implements the class's six native
 * methods by handing on to FFmpeg's libavformat (Debian's libavformat-dev), and answers in the JSON
 * that PhoenixStreamInfo, PhoenixVideoFormat, PhoenixAudioFormat and PhoenixFrameBuffer are read
 * from by Gson.
 *
 * Stream info: error (0, or the libavformat error code), length (duration in ms), video_format
 * {codec (FFmpeg codec id), width, height, fps, gop (0: the container does not tell it), sps_size,
 * pps_size} with the H.264 SPS and PPS (each with its 00 00 00 01 start code) copied into the
 * caller's 24-byte arrays, and audio_format {codec, frequency, channels, samplebits}.
 * Frames: pts (ms), index (packet number), slice (stream index), flags (1 = key frame),
 * frame_size (bytes copied into the caller's array) and isAudio; NULL at the end of the stream.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <libavformat/avformat.h>
#include <libavutil/avutil.h>

#define PARAM_SET_CAPACITY 24

typedef struct {
    AVFormatContext *format;
    int video_stream;
    int audio_stream;
    int packet_count;
} Demuxer;

static const uint8_t START_CODE[4] = {0, 0, 0, 1};

JNIEXPORT jlong JNICALL
Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeNewAVDemuxer(JNIEnv *env, jobject self, jboolean show_log) {
    av_log_set_level(show_log ? AV_LOG_INFO : AV_LOG_QUIET);
    Demuxer *demuxer = calloc(1, sizeof(Demuxer));
    demuxer->video_stream = -1;
    demuxer->audio_stream = -1;
    return (jlong) (intptr_t) demuxer;
}

JNIEXPORT void JNICALL
Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeUnInit(JNIEnv *env, jobject self, jlong handle) {
    Demuxer *demuxer = (Demuxer *) (intptr_t) handle;
    if (demuxer != NULL && demuxer->format != NULL) {
        avformat_close_input(&demuxer->format);
    }
}

JNIEXPORT void JNICALL
Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeDeleteAVDemuxer(JNIEnv *env, jobject self, jlong handle) {
    Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeUnInit(env, self, handle);
    free((Demuxer *) (intptr_t) handle);
}

JNIEXPORT jint JNICALL
Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeInit(JNIEnv *env, jobject self, jlong handle, jstring url) {
    Demuxer *demuxer = (Demuxer *) (intptr_t) handle;
    Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeUnInit(env, self, handle);
    const char *path = (*env)->GetStringUTFChars(env, url, NULL);
    int ret = avformat_open_input(&demuxer->format, path, NULL, NULL);
    (*env)->ReleaseStringUTFChars(env, url, path);
    if (ret < 0) {
        return ret;
    }
    ret = avformat_find_stream_info(demuxer->format, NULL);
    if (ret < 0) {
        avformat_close_input(&demuxer->format);
        return ret;
    }
    demuxer->video_stream = av_find_best_stream(demuxer->format, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    demuxer->audio_stream = av_find_best_stream(demuxer->format, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    demuxer->packet_count = 0;
    return 0;
}

/* Copies the first NAL unit of the given type, with a start code, into out; returns its size. */
static int copy_nal(const uint8_t *data, int size, int nal_type, jbyte *out) {
    if (size > 6 && data[0] == 1) {
        /* avcC: version, profile, compat, level, length size, then the SPS and PPS sets. */
        int pos = 5;
        for (int set = 0; set < 2 && pos < size; set++) {
            int count = data[pos++] & (set == 0 ? 0x1f : 0xff);
            for (int i = 0; i < count && pos + 2 <= size; i++) {
                int length = (data[pos] << 8) | data[pos + 1];
                pos += 2;
                if (pos + length <= size && length > 0 && (data[pos] & 0x1f) == nal_type) {
                    int copied = length + 4 > PARAM_SET_CAPACITY ? PARAM_SET_CAPACITY : length + 4;
                    memcpy(out, START_CODE, 4);
                    memcpy(out + 4, data + pos, copied - 4);
                    return copied;
                }
                pos += length;
            }
        }
        return 0;
    }
    /* Annex B: NAL units separated by 00 00 01 or 00 00 00 01. */
    for (int i = 0; i + 3 < size; i++) {
        if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1 && (data[i + 3] & 0x1f) == nal_type) {
            int start = i + 3;
            int end = start + 1;
            while (end + 2 < size && !(data[end] == 0 && data[end + 1] == 0 && (data[end + 2] == 1 ||
                    (end + 3 < size && data[end + 2] == 0 && data[end + 3] == 1)))) {
                end++;
            }
            if (end + 2 >= size) {
                end = size;
            }
            int copied = end - start + 4 > PARAM_SET_CAPACITY ? PARAM_SET_CAPACITY : end - start + 4;
            memcpy(out, START_CODE, 4);
            memcpy(out + 4, data + start, copied - 4);
            return copied;
        }
    }
    return 0;
}

JNIEXPORT jstring JNICALL
Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeGetStreamInfo(JNIEnv *env, jobject self, jlong handle,
                                                                         jbyteArray sps, jbyteArray pps) {
    Demuxer *demuxer = (Demuxer *) (intptr_t) handle;
    if (demuxer == NULL || demuxer->format == NULL) {
        return NULL;
    }
    char json[512];
    int length = 0;
    char video[256] = "null";
    char audio[128] = "null";
    AVFormatContext *format = demuxer->format;
    if (format->duration != AV_NOPTS_VALUE) {
        length = (int) (format->duration / (AV_TIME_BASE / 1000));
    }
    if (demuxer->video_stream >= 0) {
        AVStream *stream = format->streams[demuxer->video_stream];
        AVCodecParameters *par = stream->codecpar;
        jbyte sps_bytes[PARAM_SET_CAPACITY] = {0};
        jbyte pps_bytes[PARAM_SET_CAPACITY] = {0};
        int sps_size = copy_nal(par->extradata, par->extradata_size, 7, sps_bytes);
        int pps_size = copy_nal(par->extradata, par->extradata_size, 8, pps_bytes);
        (*env)->SetByteArrayRegion(env, sps, 0, PARAM_SET_CAPACITY, sps_bytes);
        (*env)->SetByteArrayRegion(env, pps, 0, PARAM_SET_CAPACITY, pps_bytes);
        int fps = stream->avg_frame_rate.den ? (int) (av_q2d(stream->avg_frame_rate) + 0.5) : 0;
        snprintf(video, sizeof(video),
                 "{\"codec\":%d,\"width\":%d,\"height\":%d,\"fps\":%d,\"gop\":0,\"sps_size\":%d,\"pps_size\":%d}",
                 par->codec_id, par->width, par->height, fps, sps_size, pps_size);
    }
    if (demuxer->audio_stream >= 0) {
        AVCodecParameters *par = format->streams[demuxer->audio_stream]->codecpar;
        int bits = par->bits_per_coded_sample > 0 ? par->bits_per_coded_sample
                                                  : av_get_bytes_per_sample(par->format) * 8;
        snprintf(audio, sizeof(audio), "{\"codec\":%d,\"frequency\":%d,\"channels\":%d,\"samplebits\":%d}",
                 par->codec_id, par->sample_rate, par->ch_layout.nb_channels, bits);
    }
    snprintf(json, sizeof(json), "{\"error\":0,\"length\":%d,\"video_format\":%s,\"audio_format\":%s}",
             length, video, audio);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jstring JNICALL
Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_nativeGetNextFrame(JNIEnv *env, jobject self, jlong handle,
                                                                        jbyteArray data) {
    Demuxer *demuxer = (Demuxer *) (intptr_t) handle;
    if (demuxer == NULL || demuxer->format == NULL) {
        return NULL;
    }
    AVPacket *packet = av_packet_alloc();
    jstring result = NULL;
    while (av_read_frame(demuxer->format, packet) >= 0) {
        int index = packet->stream_index;
        if (index != demuxer->video_stream && index != demuxer->audio_stream) {
            av_packet_unref(packet);
            continue;
        }
        AVStream *stream = demuxer->format->streams[index];
        int64_t pts = packet->pts != AV_NOPTS_VALUE ? packet->pts : packet->dts;
        int64_t start = stream->start_time != AV_NOPTS_VALUE ? stream->start_time : 0;
        int pts_ms = pts == AV_NOPTS_VALUE ? 0 : (int) av_rescale_q(pts - start, stream->time_base, (AVRational) {1, 1000});
        int capacity = (*env)->GetArrayLength(env, data);
        int size = packet->size > capacity ? capacity : packet->size;
        (*env)->SetByteArrayRegion(env, data, 0, size, (const jbyte *) packet->data);
        char json[192];
        snprintf(json, sizeof(json), "{\"pts\":%d,\"index\":%d,\"slice\":%d,\"flags\":%d,\"frame_size\":%d,\"isAudio\":%d}",
                 pts_ms, demuxer->packet_count++, index, packet->flags & AV_PKT_FLAG_KEY, size,
                 index == demuxer->audio_stream ? 1 : 0);
        result = (*env)->NewStringUTF(env, json);
        av_packet_unref(packet);
        break;
    }
    av_packet_free(&packet);
    return result;
}
