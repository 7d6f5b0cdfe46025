/*
 * Shows the SDK's popup dialogs through one lazily created instance, mostly by posting work to the
 * main looper. In the picture-poster path, showNewPicturePosterDialog fetches the poster list or
 * reuses the cached one. judgePicturePosterDialogPopupType then checks each poster against
 * frequency records loaded from SPUtils under "popup_frequency_time_temp".
 * showNewPicturePosterDialogImpl shows each chosen poster after a delay, updates its count and
 * timestamp, and saves the record map under the same key. The cached list and the record map are
 * instance fields, so they carry over between calls on the singleton.
 */
package com.soldano.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.soldano.common.gson.Gson;
import com.soldano.entity.PicturePosterMultiEntity;
import com.soldano.entity.PopupFrequencyMultiEntity;
import com.rsdk.core.RequestCallBack;
import com.rsdk.core.RequestManager;
import com.rsdk.means.SPUtils;
import com.rsdk.msdk.api.MarketGameBean;
import com.rsdk.utils.DateUtil;
import com.rsdk.utils.LogUtil;
import com.rsdk.utils.ToastUtils;
import com.rtgsdkUi.view.RyCustomAlertDialog;
import com.rtgsdkUi.view.RyH5PopDialog;
import com.rtgsdkUi.view.RyQRCodeDialog;
import com.rtgsdkUi.view.RyTestHintDialog;
import com.rtgsdkUi.view.com.RYDialog;
import com.rtgsdkUi.view.com.RyAgreementGuidelineDialog;
import com.rtgsdkUi.view.com.RyAgreementGuidelineDialog2;
import com.rtgsdkUi.view.com.RyPicturePosterDialog;
import com.rtgsdkUi.view.com.RyPicturePosterMultiDialog;
import com.rtgsdkUi.view.com.RyStopServerDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper implements DialogInterface{

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    protected static volatile DialogHelper instance;

    /**
     * Checks once without the lock and again inside it, so threads racing on the first call create
     * only one instance.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * If needShowTestHint is false, or the ad id is neither "101" nor "175531", authSuccess is
     * called at once on the calling thread. Otherwise the listener is handed to a dialog that is
     * shown after one second on the main thread.
     */
    @Override
    public void showTestHintDialog(Context context, RyTestHintDialog.ActionListener actionListener) {
        if (!GlobalVar.needShowTestHint) {
            actionListener.authSuccess();
            return;
        }
        if (GameInfo.getInstance().getAdId().equals("101") || GameInfo.getInstance().getAdId().equals("175531")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new RyTestHintDialog(context, actionListener).show();
                    // The flag is cleared only when the delayed task runs. It stays true during
                    // the one-second wait, and calls after the dialog has appeared go straight to
                    // authSuccess.
                    GlobalVar.needShowTestHint = false;
                }
            }, 1000);
        } else {
            actionListener.authSuccess();
        }
    }

    /**
     * Waits one second on the main thread, then builds RyAgreementGuidelineDialog2 when GameInfo
     * reports combined operation and RyAgreementGuidelineDialog otherwise. Either dialog receives
     * the callback.
     */
    @Override
    public void showAgreementGuideLineDialog(Context context, RyAgreementGuidelineDialog.AgreementGuidelineCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GameInfo.getInstance().isCombinedOperation()) {
                    new RyAgreementGuidelineDialog2(context, callback).show();
                } else {
                    new RyAgreementGuidelineDialog(context, callback).show();
                }
            }
        }, 1000);
    }

    /**
     * The request is sent with the negation of needFirstJudge. A response is used only when
     * "status" is true and "info" is an array. Nothing is shown if no usable element remains, and
     * request errors and timeouts are ignored.
     */
    @Override
    public void showMarketGameDialog(RequestManager requestManager, Context context, Boolean needFirstJudge) {
        requestManager.getMarketGameUrl(!needFirstJudge, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String data) {
                try {
                    JSONObject response = new JSONObject(data);
                    if (response.optBoolean("status")) {
                        JSONArray jsonArray = response.optJSONArray("info");
                        if (jsonArray == null) {
                            return;
                        }
                        ArrayList<MarketGameBean> marketGameBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String imageUrl = jsonObject.optString("img_url");
                            String jumpUrl = jsonObject.optString("jump_url");
                            // optString gives "" for a missing key, so an element is dropped only
                            // when it has neither an image URL nor a jump URL. An element with
                            // just one of them is kept.
                            if (imageUrl.isEmpty() && jumpUrl.isEmpty()) {
                                continue;
                            }
                            marketGameBeans.add(new MarketGameBean(imageUrl, jumpUrl));
                        }
                        if (!marketGameBeans.isEmpty()) {
                            // With needFirstJudge, the dialog is posted only while the
                            // "h5_pop_dialog_first" preference is unset or false. The preference
                            // is set to true right after posting, before the dialog runs, so later
                            // first-judge calls show nothing.
                            if (needFirstJudge) {
                                Boolean h5_pop_dialog_first = (Boolean) SPUtils.get(context, "h5_pop_dialog_first", false);
                                if (h5_pop_dialog_first == null || !h5_pop_dialog_first) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            new RyH5PopDialog(context, marketGameBeans).show();
                                            requestManager.statisticsNode(16);
                                        }
                                    });
                                }
                                SPUtils.put(context, "h5_pop_dialog_first", true);
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new RyH5PopDialog(context, marketGameBeans).show();
                                        requestManager.statisticsNode(16);
                                    }
                                });
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String data) {

            }

            @Override
            public void onRequestTimeout(String data) {

            }
        });
    }

    /**
     * Offers two actions, taking a photo or choosing up to maxCount images from the album, and
     * passes the same activity to ImagePickerHelper for either one.
     */
    @Override
    public void showImageSelectorDialog(Activity mActivity, int maxCount) {
        RyCustomAlertDialog dialog = new RyCustomAlertDialog(mActivity);
        dialog.addItem("拍 摄", new RyCustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                ImagePickerHelper.takePhoto(mActivity);
            }
        });
        dialog.addItem("从手机相册选择", new RyCustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                ImagePickerHelper.selectImageFromAlbum(mActivity, maxCount);
            }
        });
        dialog.show();
    }

    /**
     * Static reference to the poster dialog built most recently; each delayed show overwrites it.
     */
    private static RYDialog posterDialog;
    /**
     * Poster list from the last successful fetch, or null before the first one.
     * judgePicturePosterDialogPopupType can shrink this same list in place, so later cached calls
     * see the reduced list.
     */
    private ArrayList<PicturePosterMultiEntity.InfoDTO> picturePosterInfoTemp = null;

    /**
     * Fetches again when nothing is cached or jumpTemp is true; otherwise it filters the cached
     * list straight away. A failed or timed-out fetch is logged. A response with a false status or
     * no info leaves the cache unchanged.
     */
    @Override
    public void showNewPicturePosterDialog(RequestManager manager, Context context, int popupWayType, boolean jumpTemp) {
        LogUtil.d("showNewPicturePosterDialog", "popupType -- " + popupWayType + ",jumpTemp -- " + jumpTemp);
        if (picturePosterInfoTemp == null || jumpTemp) {
            manager.getNewSDKPictureMultiPoster(new RequestCallBack() {
                @Override
                public void onRequestSuccess(String data) {
                    try {
                        PicturePosterMultiEntity posterEntity = new Gson().fromJson(data, PicturePosterMultiEntity.class);
                        if (posterEntity.getStatus() && posterEntity.getInfo() != null) {
                            picturePosterInfoTemp = posterEntity.getInfo();
                            LogUtil.d("showNewPicturePosterDialog", picturePosterInfoTemp.size() + "");
                            judgePicturePosterDialogPopupType(context, popupWayType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestError(String s) {
                    LogUtil.e(s);
                }

                @Override
                public void onRequestTimeout(String s) {
                    LogUtil.e(s);
                }
            });
        } else {
            judgePicturePosterDialogPopupType(context, popupWayType);
        }
    }

    /**
     * Without camera permission, this only requests it with request code 10031 and does not show
     * the dialog. The answer arrives through the activity's permission-result callback. Any
     * exception shows a toast saying the device cannot take photos, and the exception is logged.
     */
    @Override
    public void showQRCodeDialog(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        10031);//自定义的code

            } else {
                new RyQRCodeDialog(activity).show();
            }
        } catch (Exception e) {
            ToastUtils.showToast(activity, "您的设备暂不支持拍照");
            e.printStackTrace();
            LogUtil.e("dialogHelper", "open", e);
        }
    }

    /**
     * Frequency records keyed by poster id. They are loaded in judgePicturePosterDialogPopupType
     * and later updated and saved by the delayed task in showNewPicturePosterDialogImpl.
     */
    private PopupFrequencyMultiEntity popupFrequencyMultiEntity = null;

    /**
     * popupWayType selects the trigger: 0 matches "activate" items, 1 matches "register" and 2
     * matches "login". Any other value is only logged. An exception on any entry ends the whole
     * pass and is printed.
     */
    private void judgePicturePosterDialogPopupType(Context context, int popupWayType) {
        try {
            PicturePosterMultiEntity.InfoDTO offStatus = null;
            // The last entry with popup_type "2" wins. When one exists, the list is cut down to
            // that entry alone, for this pass and for later cached calls.
            for (PicturePosterMultiEntity.InfoDTO infoDTO : picturePosterInfoTemp) {
                if (infoDTO.getPopup_type().equals("2")) {
                    offStatus = infoDTO;
                }
            }
            if (offStatus != null) {
                picturePosterInfoTemp.clear();
                picturePosterInfoTemp.add(offStatus);
            }
            // Falls back to an empty record map when nothing has been stored yet.
            popupFrequencyMultiEntity = (PopupFrequencyMultiEntity) SPUtils.get(context, "popup_frequency_time_temp", PopupFrequencyMultiEntity.class, new PopupFrequencyMultiEntity(new HashMap<>()));
            for (int i = 0; i < picturePosterInfoTemp.size(); i++) {
                PicturePosterMultiEntity.InfoDTO infoDTO = picturePosterInfoTemp.get(i);
                LogUtil.d("showNewPicturePosterDialog", "infoDTO -- " + infoDTO);
                PopupFrequencyMultiEntity.PopupFrequencyEntity frequencyEntity = null;
                boolean sameDay = false;
                long currentTimeMillis = System.currentTimeMillis();
                if (popupFrequencyMultiEntity.getDetailEntityMap() == null) {
                    popupFrequencyMultiEntity.setDetailEntityMap(new HashMap<>());
                }
                // An id seen for the first time gets a record with popupTimes 0 and the current
                // time, so sameDay is true for it.
                if (!popupFrequencyMultiEntity.getDetailEntityMap().containsKey(infoDTO.getId())) {
                    popupFrequencyMultiEntity.getDetailEntityMap().put(infoDTO.getId(), new PopupFrequencyMultiEntity.PopupFrequencyEntity(infoDTO.getId(), currentTimeMillis, 0, infoDTO.getPopup_frequency(), infoDTO.getVersion()));
                }
                frequencyEntity = popupFrequencyMultiEntity.getDetailEntityMap().get(infoDTO.getId());
                if (frequencyEntity != null) {
                    sameDay = DateUtil.isSameDay(frequencyEntity.getLastTimeStamp() + "", currentTimeMillis + "");
                }
                // A new version of a known poster starts its record again, as if seen for the first time.
                if (frequencyEntity != null && frequencyEntity.getId().equals(infoDTO.getId()) && !TextUtils.equals(frequencyEntity.getVersion(), infoDTO.getVersion())) {
                    frequencyEntity = new PopupFrequencyMultiEntity.PopupFrequencyEntity(infoDTO.getId(), currentTimeMillis, 0, infoDTO.getPopup_frequency(), infoDTO.getVersion());
                    popupFrequencyMultiEntity.getDetailEntityMap().put(infoDTO.getId(), frequencyEntity);
                    sameDay = true;
                }

                // On a new day the counted time is reset to 0. This in-memory change is saved only
                // if a poster is shown later.
                if (!sameDay && frequencyEntity != null) {
                    frequencyEntity.setCumulativeTime(0);
                }
                boolean match;
                // Frequency "1" matches only while the poster's count for this version is 0. "2"
                // matches only while the record's timestamp is today. "3" matches on a new day, or
                // today while the count is still 0. Any other value always matches.
                switch (infoDTO.getPopup_frequency()) {
                    case "1":
                        match = frequencyEntity == null || frequencyEntity.getPopupTimes() == 0;
                        break;
                    case "2":
                        match = sameDay;
                        break;
                    case "3":
                        // sameDay 为 true 时 frequencyEntity 必不为空
                        match = !sameDay || frequencyEntity.getPopupTimes() <= 0;
                        break;
                    default:
                        match = true;
                        break;
                }
                if (!match)
                    continue;
                if (infoDTO.getFrequency_data() == null) {
                    continue;
                }
                for (int j = 0; j < infoDTO.getFrequency_data().size(); j++) {
                    PicturePosterMultiEntity.InfoDTO.FrequencyDataDTO frequencyDataDTO = infoDTO.getFrequency_data().get(j);
                    String popupWay = frequencyDataDTO.getPopup_way();
                    long minute = frequencyDataDTO.getMinute();
                    // Each frequency item turns its minutes into a delay and subtracts the time
                    // already counted. For example, 5 minutes is 300000 ms, and with 120000 ms
                    // counted the poster waits 180000 ms. An item whose delay is less than the
                    // counted time is skipped.
                    long countDownMills = minute * 60 * 1000L;
                    long cumulativeTime = 0;
                    if (frequencyEntity != null) {
                        cumulativeTime = frequencyEntity.getCumulativeTime();
                    }
                    LogUtil.e("showNewPicturePosterDialog", countDownMills + " ," + cumulativeTime);
                    if (countDownMills < cumulativeTime) {
                        LogUtil.e("showNewPicturePosterDialog", j + " return");
                        continue;
                    }
                    countDownMills = countDownMills - cumulativeTime;
                    // Each item that matches the trigger schedules its own dialog, so a poster
                    // with two matching items is shown twice.
                    if (popupWayType == 0) {
                        if (popupWay.equals("activate")) {// 激活
                            showNewPicturePosterDialogImpl(context, countDownMills, frequencyEntity, infoDTO);
                            // Only the activation trigger reports statistics node 4, through a new
                            // RequestManager on this context, once for each activation poster
                            // scheduled.
                            new RequestManager(context).statisticsNode(4);
                        }
                    } else if (popupWayType == 1) {
                        if (popupWay.equals("register")) {// 注册
                            showNewPicturePosterDialogImpl(context, countDownMills, frequencyEntity, infoDTO);
                        }
                    } else if (popupWayType == 2) {
                        if (popupWay.equals("login")) {// 登录
                            showNewPicturePosterDialogImpl(context, countDownMills, frequencyEntity, infoDTO);
                        }
                    } else {
                        LogUtil.d("judgePicturePosterDialogPopupType", "popupWayType == " + popupWayType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After countDownMills on the main thread, builds RyPicturePosterMultiDialog when poster_type
     * is "2". Otherwise it builds RyStopServerDialog when popup_type is "2", or
     * RyPicturePosterDialog in all other cases, and shows it.
     */
    private void showNewPicturePosterDialogImpl(
            Context context,
            long countDownMills,
            PopupFrequencyMultiEntity.PopupFrequencyEntity frequencyEntity,
            PicturePosterMultiEntity.InfoDTO infoDTO
    ) {
        LogUtil.e("showNewPicturePosterDialogImpl", "countDownMills -- " + countDownMills);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (infoDTO.getPoster_type().equals("2")) {
                    posterDialog = new RyPicturePosterMultiDialog(context, infoDTO);
                } else if (infoDTO.getPopup_type().equals("2")) {
                    posterDialog = new RyStopServerDialog(context, infoDTO);
                } else {
                    posterDialog = new RyPicturePosterDialog(context, infoDTO);
                }
                posterDialog.show();
                // The new count is the scheduled entity's count plus one. It is written to the
                // record the map currently holds for this id, together with the time of showing.
                PopupFrequencyMultiEntity.PopupFrequencyEntity frequencyEntityTemp = popupFrequencyMultiEntity.getDetailEntityMap().get(infoDTO.getId());
                if (frequencyEntityTemp != null) {
                    frequencyEntityTemp.setPopupTimes(frequencyEntity.getPopupTimes() + 1);
                    frequencyEntityTemp.setLastTimeStamp(System.currentTimeMillis());
                }
                // Saves the whole record map under the key that judgePicturePosterDialogPopupType
                // loads, so counts and timestamps carry over to later runs.
                SPUtils.put(context, "popup_frequency_time_temp", popupFrequencyMultiEntity);
            }
        }, countDownMills);
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private DialogHelper() {
    }
}
