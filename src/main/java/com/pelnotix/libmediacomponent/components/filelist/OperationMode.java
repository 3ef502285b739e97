/*
 * Names the two modes a file list switches between; the enum holds no other state.
 */
package com.pelnotix.libmediacomponent.components.filelist;

/**
 * A file list either browses its files or selects several of them for editing.
 */
public enum OperationMode {
    MODE_BROWSE, MODE_EDIT
}
