/*
 * Stores string, int and boolean settings in one private SharedPreferences file, and rebuilds an
 * MAudioFormat from a saved string. Every read and write goes through getSharedPreferences, which
 * first uses reflection to redirect the context's preferences directory and then opens the file.
 * Writes call commit, so each value is on disk before the method returns.
 * getAudioFormatFromPreferences reads the key cameraId + "_audioFormat", URL-decodes it, turns the
 * text back into bytes and deserializes it, accepting only classes that isAudioFormatStreamClass
 * allows.
 */
package com.pelnotix.libmediacomponent.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.engine.streaming.type.MAudioFormat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.net.URLDecoder;

@SuppressWarnings("JniMissingFunction")
public class CameraPreferences {
    private static final String TAG = "CameraPreferences";
    public static final boolean isDebug = true;

	public static final String PUSH_TEST = "pushTest";

	/**
	 * Relative to the app's own files directory, out of other apps' reach. The reflection in
	 * getSharedPreferences points the preferences directory here.
	 */
	public final static String FILE_PATH = "/BpSCamResoure/databases";

	/**
	 * Every method uses this one file, so keys from all callers share a single namespace.
	 */
	private static final String FILE_NAME = "storeInfo";

	/**
	 * The writeDataByName overloads differ only in value type; a key written as one type and read
	 * through another getter makes SharedPreferences throw ClassCastException.
	 */
	public static void writeDataByName(Context context,
			String mCammeraPreferencName, String mValue) {
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		Editor settingEditor = settings.edit();
		settingEditor.putString(mCammeraPreferencName, mValue);
		settingEditor.commit();
	}

	public static String readStringDataByName(Context context,
			String mCammeraPreferencName) {
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		// A missing key yields "", which getAudioFormatFromPreferences treats the same as no saved
		// format.
		String name = settings.getString(mCammeraPreferencName, "");
		return name;
	}

	
	
	public static void writeDataByName(Context context,
			String mCammeraPreferencName, int mValue) {
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		Editor settingEditor = settings.edit();
		settingEditor.putInt(mCammeraPreferencName, mValue);
		settingEditor.commit();
	}
	
	
	
	public static void writeDataByName(Context context,
			String mCammeraPreferencName, boolean mValue) {
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		Editor settingEditor = settings.edit();
		settingEditor.putBoolean(mCammeraPreferencName, mValue);
		settingEditor.commit();
	}

	public static int readIntDataByName(Context context,
			String mCammeraPreferencName) {
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		// A missing key reads as 0, the same as a stored 0.
		int value = settings.getInt(mCammeraPreferencName, 0);
		AppLog.d(TAG,
				"readIntDataByName name=" + mCammeraPreferencName + " value=" + value);

		return value;
	}

	/**
	 * Does the same as the int overload of writeDataByName, but also logs the name and value.
	 */
	public static void writeIntDataByName(Context context,
			String mCammeraPreferencName, int value) {
		AppLog.d(TAG,
				"writeIntDataByName name=" + mCammeraPreferencName + " value=" + value);
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		Editor settingEditor = settings.edit();
		settingEditor.putInt(mCammeraPreferencName, value);
		settingEditor.commit();
	}

	public static boolean readBoolDataByName(Context context,
			String mCammeraPreferencName) {
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		// An unset key reads as true; use the three-argument overload for another default.
		return settings.getBoolean(mCammeraPreferencName, true);
	}
	
	public static boolean readBoolDataByName(Context context,
			String mCammeraPreferencName, boolean mDefValue) {
		SharedPreferences settings = getSharedPreferences(context, FILE_NAME);
		return settings.getBoolean(mCammeraPreferencName, mDefValue);
	}

	public static MAudioFormat getAudioFormatFromPreferences(Context context, String cameraId) {
        String formatString = CameraPreferences.readStringDataByName(context, cameraId + "_audioFormat");
        MAudioFormat audioFormat = null;
        // Returns before decoding, so an empty value never reaches the deserializer.
        if (formatString == null || formatString.equals("")) {
            Log.d(TAG, "end getAudioFormatFromPreferences formatString is null");
            return null;
        }

        try {
            audioFormat = deSerializationAudioFormat(formatString);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.d(TAG,
                    "end getAudioFormatFromPreferences Exception:" + e.getClass().getSimpleName());
        }
        return audioFormat;
    }

	public static MAudioFormat deSerializationAudioFormat(String audioStream) throws Exception {
		audioStream = URLDecoder.decode(audioStream, "UTF-8");
		// ISO-8859-1 maps each char from U+0000 to U+00FF to one byte of the same value, so the
		// decoded text must hold the serialized bytes as such chars.
		ByteArrayInputStream byteOut = new ByteArrayInputStream(audioStream.getBytes("ISO-8859-1"));
		ObjectInputStream in = new ObjectInputStream(byteOut) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// resolveClass runs for every class descriptor in the stream, including field and
				// element types of nested objects, so one disallowed class stops the whole read
				// with InvalidClassException.
				if (!isAudioFormatStreamClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in audio format data");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in audio format data");
			}
		};
		// If the top-level object is another allowed type, such as a java.lang.String, this cast
		// throws ClassCastException, which the caller catches.
		MAudioFormat formatObj = (MAudioFormat) in.readObject();
		in.close();
		byteOut.close();
		return formatObj;
	}

	private static boolean isAudioFormatStreamClass(String className) {
		String name = className;
		// One leading bracket is stripped per array dimension: "[[I" becomes "I".
		while (name.startsWith("[")) {
			name = name.substring(1);
		}
		// A single remaining letter is a primitive element type, so primitive arrays are always
		// accepted.
		if (name.length() == 1) {
			return true;
		}
		// Object arrays use the form "[Ljava.lang.String;", which after stripping becomes
		// "java.lang.String".
		if (name.startsWith("L") && name.endsWith(";")) {
			name = name.substring(1, name.length() - 1);
		}
		String formatClassName = MAudioFormat.class.getName();
		// The trailing dot is kept ("com.pelnotix.libmediacomponent.engine.streaming.type."), so
		// subpackages also match.
		String formatPackage = formatClassName.substring(0, formatClassName.lastIndexOf('.') + 1);
		// A plain prefix match: "java.lang.Integer" passes, "java.util.HashMap" fails.
		return name.startsWith(formatPackage) || name.startsWith("java.lang.");
	}

	private static SharedPreferences getSharedPreferences(Context context,
			String name) {
		// The redirect runs on every call. If a field is absent or the context is not a
		// ContextWrapper, the exception is printed and the default directory is used.
		try {
			// 第一步：获取ContextWrapper对象中的mBase变量。该变量保存了ContextImpl对象
			Field field = ContextWrapper.class.getDeclaredField("mBase");
			field.setAccessible(true);
			// 获取到mBase变量
			Object obj = field.get(context);

			// 第二步：获取ContextImpl对象的mPreferencesDir变量，该变量保存了数据文件的保存路径
			field = obj.getClass().getDeclaredField("mPreferencesDir");
			field.setAccessible(true);
			// 给mPreferencesDir赋值，指定SharedPreferences的文件(可以是任意路径)
			field.set(obj, new File(context.getFilesDir(), FILE_PATH));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Runs after the directory field is set, so the file lands in the redirected location;
		// MODE_PRIVATE limits access to this app.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}



}
