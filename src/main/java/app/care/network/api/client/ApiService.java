package app.care.network.api.client;

import com.torrelia.care.network.bean.QRLoginReq;
import com.torrelia.care.network.bean.QRLoginResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit API of the app server used through {@link RetrofitManager}.
 */
public interface ApiService {

    /** Confirms, with this app's signed-in user, the QR-code login behind that address. */
    @POST
    Call<QRLoginResp> qrLogin(@Url String url, @Body QRLoginReq req);
}
