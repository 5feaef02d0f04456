/*
 * Retrofit interface whose methods each build one HTTP call relative to RetrofitClient.BASE_URL;
 * nothing is sent until the returned Call is enqueued or executed. Most methods take the User-ID
 * and Authorization map CustomViewModel builds. Form methods send @Field values URL-encoded, @Body
 * methods send Gson JSON under each model's SerializedName keys, and @Path values are URL-encoded
 * into a single segment.
 */
package com.tornevo.core.retrofit;

import com.tornevo.core.communication.GeneralResponse;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.communication.TestTitlesResponse;
import com.tornevo.core.communication.UpdateNameResponse;
import com.tornevo.core.communication.YoutubeClassExamListResponse;
import com.tornevo.core.communication.YoutubeClassResponse;
import com.tornevo.core.communication.YoutubeClassStudyResponse;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.MyPurchaseModel;
import com.tornevo.core.model.OfflineCenterCourseModel;
import com.tornevo.core.model.StatusResponseModel;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.YoutubeLiveAndUpcomingResponseModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/** Every call the app makes to its backend. */
public interface Api {
    /**
     * Records a paid purchase; PaymentViewModel sends the gateway's transaction id as payment_id
     * and the book flag as a decimal string, e.g. 1 becomes "1".
     */
    @FormUrlEncoded
    @POST("purchases")
    Call<PaymentResponse> postPurchase(@HeaderMap Map<String, String> headers, @Field("user_id") int userId, @Field("item_id") int itemId,
                                       @Field("payment_id") String paymentId, @Field("item_type") int itemType,
                                       @Field("amount") String amount, @Field("is_book_selected") String isBookSelected);

    /**
     * user_id is a string here, while postPurchase takes it as an int.
     */
    @FormUrlEncoded
    @POST("leads")
    Call<PaymentResponse> insertLeads(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("item_id") int itemId,
                                      @Field("item_type") int itemType, @Field("remarks") String remarks);

    @FormUrlEncoded
    @POST("orders")
    Call<PaymentResponse> createOrder(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("item_id") int itemId,
                                      @Field("item_type") int itemType, @Field("amount") String amount);

    /**
     * Unlike createOrder it carries the payment mode; PaymentViewModel passes the reply's data and
     * checksum to the gateway.
     */
    @FormUrlEncoded
    @POST("checksums")
    Call<PaymentResponse> generateChecksum(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("item_id") int itemId,
                                           @Field("item_type") int itemType, @Field("amount") String amount, @Field("mode") int mode);

    /**
     * The reply's percent off drives PaymentViewModel.getTransactionPrice.
     */
    @POST("discounts")
    Call<DiscountModel> getDiscount(@HeaderMap Map<String, String> headers, @Body DiscountRequestModel request);

    /**
     * The order's purchase and product ids are set after construction, so they must be filled
     * before this call to be sent.
     */
    @POST("book-orders")
    Call<PaymentResponse> submitOrder(@HeaderMap Map<String, String> headers, @Body StoreOrderModel order);

    @GET("users/{id}/purchases")
    Call<List<MyPurchaseModel>> getMyPurchases(@HeaderMap Map<String, String> headers, @Path("id") String userId);

    /**
     * The id is an int here, while getTestTitles takes the series id as a string.
     */
    @GET("test-series/{id}")
    Call<TestSeriesModel> getTestSeriesById(@HeaderMap Map<String, String> headers, @Path("id") int id);

    @GET("test-series/{id}/titles")
    Call<TestTitlesResponse> getTestTitles(@HeaderMap Map<String, String> headers, @Path("id") String testSeriesId);

    /**
     * The center name is URL-encoded, so a name with spaces still forms one path segment.
     */
    @GET("centers/{name}/courses")
    Call<List<OfflineCenterCourseModel>> getOfflineCenterCourses(@HeaderMap Map<String, String> headers, @Path("name") String centerName);

    @GET("courses/{id}")
    Call<OfflineCenterCourseModel> getCourse(@HeaderMap Map<String, String> headers, @Path("id") String courseId);

    /**
     * The only method taking the token and user id as separate headers instead of a header map.
     */
    @GET("exams")
    Call<YoutubeClassExamListResponse> getExamList(@Header("Authorization") String token, @Header("User-ID") String userId);

    @GET("study")
    Call<YoutubeClassStudyResponse> getYoutubeClassStudy(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("classes/live-and-upcoming")
    Call<YoutubeLiveAndUpcomingResponseModel> getYoutubeClassLiveAndUpcomingVideos(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("classes")
    Call<YoutubeClassResponse> getYoutubeClass(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The user id is an int path value here but a string in the name and profile routes.
     */
    @GET("users/{id}")
    Call<GeneralResponse> getUserDetails(@HeaderMap Map<String, String> headers, @Path("id") int userId);

    @FormUrlEncoded
    @POST("users/{id}/name")
    Call<UpdateNameResponse> updateName(@HeaderMap Map<String, String> headers, @Path("id") String userId, @Field("name") String name);

    /**
     * image goes as a plain form string, not as a file part.
     */
    @FormUrlEncoded
    @POST("users/{id}/profile")
    Call<StatusResponseModel> updateProfile(@HeaderMap Map<String, String> headers, @Path("id") String userId, @Field("name") String name,
                                            @Field("number") String number, @Field("image") String image);
}
