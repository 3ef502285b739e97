/*
 * Integer codes naming who renders a preview: the SDK, the app, or an external renderer.
 */
package com.pelnotix.libmediacomponent.components.media.type;

public class PreviewRenderType {
    public static final int SDK_RENDER = 0;
    public static final int APP_RENDER = 1;
    public static final int EXTERNAL_RENDER = 2;
}
