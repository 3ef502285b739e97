#!/bin/sh
# Builds the stand-in native libraries of PhoenixAVDemuxer into $2 (see phoenix_demuxer.c):
# libPhoenix_libCodec.so with the JNI methods, and libffmpeg.so, which only brings in FFmpeg.
# Usage: build.sh <java.home> <output dir>
set -e
here=$(dirname "$0")
mkdir -p "$2"
cc -shared -fPIC -O2 -o "$2/libffmpeg.so" -x c /dev/null -Wl,--no-as-needed $(pkg-config --libs libavformat libavcodec libavutil)
cc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" $(pkg-config --cflags libavformat libavutil) \
    -o "$2/libPhoenix_libCodec.so" "$here/phoenix_demuxer.c" $(pkg-config --libs libavformat libavutil)
