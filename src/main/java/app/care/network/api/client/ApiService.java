package app.care.network.api.client;

import com.torrelia.care.network.bean.GenerateUrlReq;
import com.torrelia.care.network.bean.GenerateUrlResp;
import com.torrelia.care.network.bean.HumanOwnerReq;
import com.torrelia.care.network.bean.HumanOwnerResp;
import com.torrelia.care.network.bean.PaidOrderReq;
import com.torrelia.care.network.bean.PaidOrderResp;
import com.torrelia.care.network.bean.QRLoginReq;
import com.torrelia.care.network.bean.QRLoginResp;
import com.torrelia.care.viewer.push.mediapush.MediaGIFBean;
import com.torrelia.care.viewer.push.mediapush.old.OldMediaGIFBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit API of the app server used through {@link RetrofitManager}.
 */
public interface ApiService {

    /** Confirms, with this app's signed-in user, the QR-code login behind that address. */
    @POST
    Call<QRLoginResp> qrLogin(@Url String url, @Body QRLoginReq req);

    /** Asks for a temporary link that shares a device group. */
    @POST
    Call<GenerateUrlResp> generateUrl(@Url String url, @Body GenerateUrlReq req);

    /** Asks for a temporary link that hands a device over to a new owner. */
    @POST
    Call<HumanOwnerResp> requestTempGroup(@Url String url, @Body HumanOwnerReq req);

    /** Reports a paid order to the order server. */
    @POST
    Call<PaidOrderResp> paidOrder(@Url String url, @Body PaidOrderReq req);

    /** Where the GIF of a push lies (the push's picture URL). */
    @GET
    Call<MediaGIFBean> getGifInfo(@Url String url);

    /** Where the GIF of an old-format push lies (the push's url). */
    @GET
    Call<OldMediaGIFBean> getOldGifInfo(@Url String url);

    /** The file at that address, streamed. */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
