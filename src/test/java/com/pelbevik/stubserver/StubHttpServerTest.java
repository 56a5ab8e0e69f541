package com.pelbevik.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.Request;
import com.pelbevik.lflk.api.AncestorDepartmentTransfer;
import com.pelbevik.lflk.api.RawStringTransfer;
import com.pelbevik.lflk.api.ScheduleInfoTransfer;
import com.pelbevik.lflk.api.SchedulingInfoTransfer;
import com.pelbevik.lflk.api.SuccessFlagTransfer;
import com.pelbevik.lflk.model.HttpResult;
import com.pelbevik.lflk.model.HttpResultCallback;
import com.pelbevik.lflk.model.DepartmentResult;
import com.pelbevik.lflk.model.Departments;
import com.pelbevik.lflk.model.HttpTransferResult;
import com.pelbevik.lflk.model.OrganizationInfo;
import com.pelbevik.lflk.model.ResSearchAncestorDepartment;
import com.pelbevik.lflk.model.RoleInfo;
import com.pelbevik.lflk.model.SchedulingInfo;
import com.pelbevik.lflk.utils.JsonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HTTP stub answers HttpApi's calls, made as OkHttpUtil makes them (OkGo, HttpResultCallback, the call's transfer). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubHttpServerTest {

    static class Got<T> extends HttpResult<T> {
        T value;
        int code = Integer.MIN_VALUE;

        @Override
        public void onAfterUIThread(T t, int code, String msg, Exception e) {
            value = t;
            this.code = code;
        }
    }

    /** HttpApi.buildCommonParams with a session of the data file. */
    private static HttpParams common() {
        HttpParams p = new HttpParams();
        p.put("terminalType", "android");
        p.put("versionCode", 19);
        p.put("versionName", "1.0.7");
        p.put("platform", "xiangzhou");
        p.put("sessionId", "stub-session-1001");
        return p;
    }

    private static <T> T call(Request<T, ?> request, HttpParams params, Got<T> got, HttpTransferResult<T> transfer) throws Exception {
        request.params(params).execute(new HttpResultCallback<>(transfer));
        for (int i = 0; i < 500 && got.code == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, got.code);
        return got.value;
    }

    private static List<Integer> ids(SchedulingInfo info) {
        List<Integer> ids = new ArrayList<>();
        for (RoleInfo r : info.getOnlines()) ids.add(r.getId());
        return ids;
    }

    @Test
    public void answersFromItsDataAndTheRequest() throws Exception {
        String url = StubServers.start();

        HttpParams chain = common();
        chain.put("departId", 4);
        Got<ResSearchAncestorDepartment> got = new Got<>();
        List<String> names = new ArrayList<>();
        for (OrganizationInfo o : call(OkGo.<ResSearchAncestorDepartment>get(url + "/mpmt-user/department/departments/parentDepartChainList"),
                chain, got, new AncestorDepartmentTransfer(got, got)).getData()) names.add(o.getName());
        assertEquals(List.of("市公安局", "东区分局", "城东派出所"), names);

        // sub-bureaus with their stations, asked with HttpApi's "//" path and no params
        String tree = OkGo.<String>get(url + "//mpmt-user/department/police_sub_bureau").execute().body().string();
        names.clear();
        for (Departments d : JsonUtil.readClass(tree, DepartmentResult.class).getData()) names.add(d.getName() + d.getChildren().size());
        assertEquals(List.of("东区分局2", "西区分局1"), names);

        // online persons of 东区分局 and its stations, before and after 1004 reports a position
        HttpParams online = common();
        online.put("coordinateType", "WGS-84");
        online.put("checkGenderTypes", ",1,");
        online.put("checkRoleTypes", ",0,1,2,");
        online.put("departIds", "2");
        online.put("isGetSimpleData", 1);
        Got<SchedulingInfo> first = new Got<>();
        assertEquals(List.of(1002, 1003), ids(call(OkGo.<SchedulingInfo>post(url + "/mpmt-user/scheduling/first_get_online"),
                online, first, new ScheduleInfoTransfer(first, first))));
        HttpParams position = common();
        position.put("userId", 1004);
        position.put("onlineState", 1);
        position.put("longitude", 121.372);
        position.put("latitude", 30.706);
        Got<String> uploaded = new Got<>();
        assertEquals("success", call(OkGo.<String>post(url + "/mpmt-user/online/addUserPosition"), position, uploaded,
                new RawStringTransfer(uploaded, uploaded)));
        Got<SchedulingInfo> then = new Got<>();
        SchedulingInfo after = call(OkGo.<SchedulingInfo>post(url + "/mpmt-user/scheduling/get_online"), online, then,
                new SchedulingInfoTransfer(then, then));
        assertEquals(List.of(1002, 1003, 1004), ids(after));
        assertEquals(30.706, after.getOnlines().get(2).getLat(), 1e-9);

        // an image upload (multipart, as HttpApi.uploadImage) gets a new id that a message can carry
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 0, 13, 10, 1});
        HttpParams upload = common();
        upload.put("file", image);
        String id = OkGo.<String>post(url + "/mpmt-user/weChatUserController/uploadImage").params(upload).execute().body().string();
        assertTrue(id, id.matches("[1-9]\\d*"));
        HttpParams message = common();
        message.put("message", "请到东街路口集合");
        message.put("photoIds", id);
        message.put("departList", "4");
        Got<Boolean> sent = new Got<>();
        assertTrue(call(OkGo.<Boolean>post(url + "/mpmt-patrol/weiChatGraphicMessage/appSendGraphMsg"), message, sent,
                new SuccessFlagTransfer(sent, sent)));
    }
}
