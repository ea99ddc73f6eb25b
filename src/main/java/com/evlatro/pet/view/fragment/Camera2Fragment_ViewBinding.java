/*
 * Wires a Camera2Fragment to its inflated layout. The constructor looks up each view by resource
 * id in the given root, casts it and stores it in the fragment's fields. It also attaches click
 * listeners that all forward to the fragment's single onClick method. The views that get listeners
 * are kept in this binder's own fields, so unbind can later clear the fragment's view references
 * and detach those listeners. The constructor needs an already inflated layout, and unbind may be
 * called only once per binder.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.AnimationTextView;
import com.cjj.commonlibrary.view.weigit.AutoTextureView;
import com.cjj.commonlibrary.view.weigit.AwbSeekBar;
import com.cjj.commonlibrary.view.weigit.ShowSurfaceView;

/**
 * An instance holds one fragment and one view tree; after unbind it cannot be used again, so a
 * recreated view needs a new binder.
 */
public class Camera2Fragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * cleared.
   */
  private Camera2Fragment target;

  /**
   * This field and the View fields below keep the eleven click-wired views, including three with
   * no fragment field, so unbind can remove their listeners.
   */
  private View flashView;

  private View aeView;

  private View awbView;

  private View isoView;

  private View zoomView;

  private View effectView;

  private View senseView;

  private View cameraVideoView;

  private View backView;

  private View changeCameraView;

  private View imagesView;

  /**
   * source is the root of the inflated layout; every lookup below is required, so a missing id or
   * a view of the wrong class makes construction throw, with the quoted description naming the
   * field.
   */
  public Camera2Fragment_ViewBinding(final Camera2Fragment target, View source) {
    this.target = target;

    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.textureView_g, "field 'mTextureView'", AutoTextureView.class);
    target.svShow = Utils.findRequiredViewAsType(source, R.id.surfaceView2, "field 'svShow'", ShowSurfaceView.class);
    // Reused holder for each clickable view between its lookup, its cast and its listener
    // attachment.
    View view;
    // Looked up untyped first so the same view can both be cast into the fragment field and kept
    // as flashView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'onClick'");
    target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    flashView = view;
    // Debouncing listener: a click that arrives before the listener re-enables itself is dropped,
    // so a quick double tap reaches onClick once; the clicked view is passed to the shared
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The iv_ae view is stored in the field named ivAW.
    view = Utils.findRequiredView(source, R.id.iv_ae, "field 'ivAW' and method 'onClick'");
    target.ivAW = Utils.castView(view, R.id.iv_ae, "field 'ivAW'", ImageView.class);
    aeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_awb, "field 'ivAWB' and method 'onClick'");
    target.ivAWB = Utils.castView(view, R.id.iv_awb, "field 'ivAWB'", ImageView.class);
    awbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_iso, "field 'ivISO' and method 'onClick'");
    target.ivISO = Utils.castView(view, R.id.iv_iso, "field 'ivISO'", ImageView.class);
    isoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom, "field 'ivZoom' and method 'onClick'");
    target.ivZoom = Utils.castView(view, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    zoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_effect, "field 'ivEffect' and method 'onClick'");
    target.ivEffect = Utils.castView(view, R.id.iv_effect, "field 'ivEffect'", ImageView.class);
    effectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sense, "field 'ivSense' and method 'onClick'");
    target.ivSense = Utils.castView(view, R.id.iv_sense, "field 'ivSense'", ImageView.class);
    senseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Layout containers are bound as plain fields with no listener; unbind only nulls them.
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mLayoutCapture = Utils.findRequiredViewAsType(source, R.id.homecamera_bottom_relative2, "field 'mLayoutCapture'", RelativeLayout.class);
    // The img_camera_g view goes into ivCamereVideo and also forwards its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.img_camera_g, "field 'ivCamereVideo' and method 'onClick'");
    target.ivCamereVideo = Utils.castView(view, R.id.img_camera_g, "field 'ivCamereVideo'", ImageView.class);
    cameraVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The AE, zoom, AWB and ISO controls and their containers are bound as plain fields; this
    // binder attaches no listeners to them.
    target.switchAe = Utils.findRequiredViewAsType(source, R.id.switch_ae, "field 'switchAe'", Switch.class);
    target.sbAe = Utils.findRequiredViewAsType(source, R.id.sb_ae, "field 'sbAe'", SeekBar.class);
    target.layoutAe = Utils.findRequiredViewAsType(source, R.id.layout_ae, "field 'layoutAe'", LinearLayout.class);
    target.sbZoom = Utils.findRequiredViewAsType(source, R.id.sb_zoom, "field 'sbZoom'", SeekBar.class);
    target.layoutZoom = Utils.findRequiredViewAsType(source, R.id.layout_zoom, "field 'layoutZoom'", LinearLayout.class);
    // sb_awb must inflate as AwbSeekBar, not a plain SeekBar, or the cast fails.
    target.sbAwb = Utils.findRequiredViewAsType(source, R.id.sb_awb, "field 'sbAwb'", AwbSeekBar.class);
    target.layoutAwb = Utils.findRequiredViewAsType(source, R.id.layout_awb, "field 'layoutAwb'", LinearLayout.class);
    target.switchIso = Utils.findRequiredViewAsType(source, R.id.switch_iso, "field 'switchIso'", Switch.class);
    target.sbIso = Utils.findRequiredViewAsType(source, R.id.sb_iso, "field 'sbIso'", SeekBar.class);
    target.layoutIso = Utils.findRequiredViewAsType(source, R.id.layout_iso, "field 'layoutIso'", LinearLayout.class);
    target.txtWindowTxt = Utils.findRequiredViewAsType(source, R.id.txt_window_txt, "field 'txtWindowTxt'", AnimationTextView.class);
    target.tvSbTxt = Utils.findRequiredViewAsType(source, R.id.txt_sb_txt, "field 'tvSbTxt'", TextView.class);
    target.llEffect = Utils.findRequiredViewAsType(source, R.id.layout_effect, "field 'llEffect'", LinearLayout.class);
    // The two RecyclerViews are only bound here; no adapter or layout manager is set on them.
    target.evEffectList = Utils.findRequiredViewAsType(source, R.id.rv_effect_list, "field 'evEffectList'", RecyclerView.class);
    target.llSense = Utils.findRequiredViewAsType(source, R.id.layout_sense, "field 'llSense'", LinearLayout.class);
    target.evSenseList = Utils.findRequiredViewAsType(source, R.id.rv_sense_list, "field 'evSenseList'", RecyclerView.class);
    // The back, camera-switch and images buttons are looked up only for their listener; the
    // fragment has no field for them, so backView, changeCameraView and imagesView are the
    // binder's only handles to them.
    view = Utils.findRequiredView(source, R.id.iv_back_g, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_camera, "method 'onClick'");
    changeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_images, "method 'onClick'");
    imagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes everything the constructor set; afterwards the fragment's view fields are null, so code
   * running after this must not touch them.
   */
  @Override
  public void unbind() {
    Camera2Fragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Null each bound field so the fragment stops referencing the views.
    target.mTextureView = null;
    target.svShow = null;
    target.ivFlash = null;
    target.ivAW = null;
    target.ivAWB = null;
    target.ivISO = null;
    target.ivZoom = null;
    target.ivEffect = null;
    target.ivSense = null;
    target.mLayoutBottom = null;
    target.mLayoutCapture = null;
    target.ivCamereVideo = null;
    target.switchAe = null;
    target.sbAe = null;
    target.layoutAe = null;
    target.sbZoom = null;
    target.layoutZoom = null;
    target.sbAwb = null;
    target.layoutAwb = null;
    target.switchIso = null;
    target.sbIso = null;
    target.layoutIso = null;
    target.txtWindowTxt = null;
    target.tvSbTxt = null;
    target.llEffect = null;
    target.evEffectList = null;
    target.llSense = null;
    target.evSenseList = null;

    // Each listener is detached before its view is dropped; the anonymous listeners hold the
    // fragment, so a view that outlived the binding would otherwise keep it reachable.
    flashView.setOnClickListener(null);
    flashView = null;
    aeView.setOnClickListener(null);
    aeView = null;
    awbView.setOnClickListener(null);
    awbView = null;
    isoView.setOnClickListener(null);
    isoView = null;
    zoomView.setOnClickListener(null);
    zoomView = null;
    effectView.setOnClickListener(null);
    effectView = null;
    senseView.setOnClickListener(null);
    senseView = null;
    cameraVideoView.setOnClickListener(null);
    cameraVideoView = null;
    backView.setOnClickListener(null);
    backView = null;
    changeCameraView.setOnClickListener(null);
    changeCameraView = null;
    imagesView.setOnClickListener(null);
    imagesView = null;
  }
}
