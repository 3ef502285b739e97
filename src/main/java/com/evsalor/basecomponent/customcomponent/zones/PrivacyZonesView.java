/*
 * Shows a bitmap under a drawing layer sized to the bitmap's aspect ratio, and lets the user add,
 * select and delete zone views on that layer: fixed-size rectangles (DragRectView) and polygons
 * (DragPolygonView). Each zone gets a generated id as its tag, lives both in drawLayout and in
 * viewList, and sends its clicks to setSelectView. setSelectView marks the zone with the matching
 * tag as selected, clears the others and reports the selection to the OnSelectListener.
 * getLocations reads each zone back as an Area, and loadHistorical rebuilds zones from Areas using
 * drawLayout's current size, so the drawing layer must already be laid out.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsalor.basecomponent.R;
import com.evsalor.baseutil.info.SystemInfo;
import com.evsalor.baseutil.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class PrivacyZonesView extends RelativeLayout {
    private static final String TAG = "PrivacyZonesView";
    private ImageView imageView;
    private RelativeLayout drawLayout;
    private Bitmap bitmap;
    private Button fullBtn;
    /**
     * Zones in creation order; the same views are children of drawLayout, and each add, delete or
     * clear changes both together.
     */
    private List<DragView> viewList = new ArrayList<>();
    /**
     * Null when nothing is selected; only setSelectView assigns a zone here, while deleteView,
     * clearView and clearSelectView reset it to null.
     */
    private DragView selectView;
    private int imgHeight;
    private int imgWidth;
    private int screenWidth;
    private int screenHeigth;
    private boolean isFull = false;
    private OnSelectListener onSelectListener;
    private OnClickListener layoutClickListener = null;
    private Context context;

    public PrivacyZonesView(Context context) {
        this(context, null);
    }

    public PrivacyZonesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyZonesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.privacy_zones_view_layout, this);
        drawLayout = findViewById(R.id.draw_view);
        imageView = findViewById(R.id.imv);
        // The listener field is read at click time, so setLayoutClickListener can be called at any
        // point after construction.
        drawLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });

    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    // 设置图片
    public void setImage(Bitmap bitmap) {
        // The bound for the drawing layer is the full screen size from SystemInfo, not this view's
        // own measured size.
        screenWidth = SystemInfo.getScreenWidth(context);
        screenHeigth = SystemInfo.getScreenHeight(context);
        imgWidth = bitmap.getWidth();
        imgHeight = bitmap.getHeight();
        setDrawLayoutParams(screenWidth, screenHeigth, imgWidth, imgHeight);

        imageView.setImageBitmap(bitmap);
        BitmapUtil.setBitmap(bitmap);
    }

    // 设置画框的宽高
    private void setDrawLayoutParams(int layoutWidth, int layoutHeigth, int imgWidth, int imgHeight) {
        int width = 0;
        int height = 0;
        if (imgHeight > 0 && imgWidth > 0) {
            // Fit to width first: a 1080x1920 screen and a 1920x1080 image give 1080*1080/1920 =
            // 607, which fits, so the layer is 1080x607.
            height = layoutWidth * imgHeight / imgWidth;
            if (height <= layoutHeigth) {
                width = layoutWidth;
            } else {
                // Too tall for the bound, so fit to height instead: a 1920x1080 bound and a
                // 1080x1920 image give 3413 > 1080, so height 1080 and width 1080*1080/1920 = 607.
                height = layoutHeigth;
                width = height * imgWidth / imgHeight;
            }
        } else {//默认按照屏幕的16*9比例定
            // With a zero or negative image size, a 1080-wide bound gives 1080*9/16 = 607 in
            // integer math.
            width = layoutWidth;
            height = width * 9 / 16;
        }

        AppLog.d(TAG, "setDrawLayoutParams width=" + width + " height=" + height);

        LayoutParams params = new LayoutParams(width, height);
        // Centering leaves equal empty bands on the two sides that the image does not fill.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.height = height;
        params.width = width;
        drawLayout.setLayoutParams(params);
    }

    //根据历史数据绘制View
    private void createRectView(Area area) {
        // The tag is a unique view id. setSelectView and deleteView find the view by this value.
        int id = View.generateViewId();
        // Rebuilds a stored rectangle; LocationConverter maps the Area's locations to points using
        // drawLayout's size at this moment, so a layout with zero width or height yields
        // zero-sized input.
        DragView dragView = new DragRectView(context);
        dragView.setPaints(LocationConverter.converPolygonLocation(drawLayout.getWidth(),
                drawLayout.getHeight(), area.getLocations()));
        dragView.setClickable(true);
        drawLayout.addView(dragView);
        dragView.setTag(id);
        viewList.add(dragView);
        // Rebuilt zones start unselected, and the selection listener is not called here.
        dragView.setSelected(false);

        // Tapping a zone selects it through its own tag.
        dragView.setMyTouchListener(new OnMyTouchListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                setSelectView(tag);
            }
        });
    }

    public void createRectView() {
        int id = View.generateViewId();
        DragView dragView = new DragRectView(context);
        // New rectangles start at 400x400 pixels, offset 50 pixels from the layer's left and top
        // edges.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 400);
        params.setMargins(50, 50, 0, 0);
        dragView.setLayoutParams(params);
        dragView.setClickable(true);
        drawLayout.addView(dragView);
        dragView.setTag(id);
        viewList.add(dragView);
        // The new zone becomes the selection, every other zone is deselected and the listener is
        // told.
        setSelectView(id);

        dragView.setMyTouchListener(new OnMyTouchListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                setSelectView(tag);
            }
        });
    }

    //绘制不规则图
    public void createPolygonView(OnCreateListener createListener) {
        int id = View.generateViewId();
        DragPolygonView dragView = new DragPolygonView(context);
        // The polygon view fills the whole drawing layer.
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dragView.setLayoutParams(pParams);
        dragView.setClickable(true);
        // The create listener is handed to the polygon view; this class never calls it.
        dragView.setOnCreateListener(createListener);
        drawLayout.addView(dragView);
        dragView.setTag(id);
        viewList.add(dragView);
        setSelectView(id);
        dragView.setMyTouchListener(new OnMyTouchListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                setSelectView(tag);
            }
        });
    }

    //根据历史数据绘制不规则图
    private void createPolygonView(Area area) {
        // The layer size is read before the view is built; as with rebuilt rectangles, drawLayout
        // must already be laid out.
        int dLayoutWidth = drawLayout.getWidth();
        int dLayoutHeight = drawLayout.getHeight();

        int id = View.generateViewId();
        DragPolygonView dragView = new DragPolygonView(context);
        List points = LocationConverter.converPolygonLocation(dLayoutWidth, dLayoutHeight, area.getLocations());
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dragView.setLayoutParams(pParams);
        dragView.setPaints(points);
        dragView.setClickable(true);
        drawLayout.addView(dragView);
        dragView.setTag(id);
        viewList.add(dragView);
        dragView.setSelected(false);
        dragView.setMyTouchListener(new OnMyTouchListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                setSelectView(tag);
            }
        });
    }

    /**
     * Looks up the zone in viewList by tag rather than by reference, so any view carrying the same
     * tag value matches.
     */
    public void deleteView(DragView dragView) {
        // The cast requires an Integer tag, which every create method sets.
        int tag = (Integer) dragView.getTag();
        DragView removeView = null;

        for (DragView drag : viewList) {
            // The Integer is unboxed and compared as an int, so equal ids match even across
            // distinct Integer objects.
            if (((Integer) drag.getTag()) == tag) {
                removeView = drag;
                break;
            }
        }
        if (removeView != null) {
            drawLayout.removeView(removeView);
            viewList.remove(removeView);
        }
        // Selection is cleared and the listener receives null even when no zone matched the tag.
        selectView = null;
        if (this.onSelectListener != null) {
            this.onSelectListener.onSelect(selectView);
        }
    }

    public void clearView() {
        // With no zones nothing changes and the listener is not called.
        if (viewList != null && viewList.size() > 0) {
            for (DragView dragView : viewList) {
                drawLayout.removeView(dragView);
            }
            viewList.clear();
            selectView = null;
            if (this.onSelectListener != null) {
                this.onSelectListener.onSelect(selectView);
            }
        }
    }

    private void setSelectView(int tag) {
        for (DragView dragView : viewList) {
            if (((Integer) dragView.getTag()) == tag) {
                dragView.setSelected(true);
                // Raising the selected zone puts it above the other zones within drawLayout.
                dragView.bringToFront();
                selectView = dragView;
            } else {
                dragView.setSelected(false);
            }
        }
        // If no tag matched, the listener receives whatever selectView held before.
        if (this.onSelectListener != null) {
            this.onSelectListener.onSelect(selectView);
        }
    }

    public void clearSelectView() {
        selectView = null;
        for (DragView dragView : viewList) {
            dragView.setSelected(false);
        }
        if (this.onSelectListener != null) {
            this.onSelectListener.onSelect(selectView);
        }
    }

    public DragView getSelectView() {
        return selectView;
    }

    /**
     * Builds a fresh list on each call; zones whose getPercentLocation returns null are left out.
     */
    public List<Area> getLocations() {
        List<Area> locationList = new ArrayList<>();
        for (DragView dragView : viewList) {
            Area area = dragView.getPercentLocation();
            if (area != null) {
                locationList.add(area);
            }
        }
        return locationList;
    }

    /********************************************/
    /*******************暂存功能*******************/
    /********************************************/
    private List<Area> tempList;

    //暂存当前布局
    private void saveTempLocation() {
        List<Area> locationList = new ArrayList<>();

        for (DragView dragView : viewList) {
            Area area = dragView.getPercentLocation();
            // Unlike getLocations, null Areas are kept here, so the list stays index-aligned with
            // viewList.
            locationList.add(area);
        }

        tempList = locationList;
    }


    /********************************************/
    /*******************历史数据*******************/
    /********************************************/
    public void loadHistorical(List<Area> list) {
        if (list != null && list.size() > 0) {
            for (Area area : list) {
                // Area type 0 rebuilds a rectangle and any other value a polygon; zones already
                // present are kept and the new ones are added after them.
                if (area.getAreaType() == 0) {
                    createRectView(area);
                } else {
                    createPolygonView(area);
                }
            }
        }
    }
}
