/*
 * Fetches free-course data from the API for a FreeCoursesListener: the exam list, study material
 * for an exam, and live or upcoming videos by exam and by type. Each method first checks isOnline
 * and calls listener.noData() at once when offline, so no request is made. When online, it
 * enqueues an asynchronous Retrofit call. The callback passes non-null response data to the
 * matching listener method. A failed HTTP status, a null body or null data, or a transport error
 * ends in noData(), and transport errors are logged through Timber. Each call therefore reaches
 * the listener exactly once.
 */
package com.tornevo.core.viewmodel

import android.app.Application

import com.tornevo.core.communication.YoutubeClassExamListResponse
import com.tornevo.core.communication.YoutubeClassResponse
import com.tornevo.core.communication.YoutubeClassStudyResponse
import com.tornevo.core.listener.FreeCoursesListener
import com.tornevo.core.model.YoutubeLiveAndUpcomingResponseModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class FreeCoursesViewModel(application: Application) : CustomViewModel(application) {


    fun getFreeCourses(listener: FreeCoursesListener) {
        if (isOnline) {
            // Unlike the other requests, this one passes the token and user id from loginManager
            // as separate arguments instead of the shared headers and params.
            api.getExamList(loginManager.gettoken(), loginManager.getuserid())
                .enqueue(object : Callback<YoutubeClassExamListResponse> {

                    override fun onResponse(call: Call<YoutubeClassExamListResponse>, response: Response<YoutubeClassExamListResponse>) {
                        if (response.isSuccessful) {
                            // The ?. check covers both a null body and null data, and the non-null
                            // assertions on the next line depend on it.
                            if (response.body()?.data != null) {
                                listener.setFreeCourses(response.body()!!.data!!)
                            } else listener.noData()
                        } else listener.noData()
                    }

                    // Network and conversion errors arrive here instead of in onResponse; they are
                    // logged and reported to the listener the same way as an empty answer.
                    override fun onFailure(call: Call<YoutubeClassExamListResponse>, t: Throwable) {
                        Timber.e(t)
                        listener.noData()
                    }


                })
        } else listener.noData()
    }

    fun getYoutubeClassStudy(examID:String,listener: FreeCoursesListener) {
        if (isOnline) {
            // params belongs to the view model and is reused by every method here, so it is
            // cleared first to keep keys from an earlier call out of this request, for example the
            // start and type keys that getLive leaves behind.
            clearParams()
            params["examid"] = examID
            api.getYoutubeClassStudy(headers, params)
                .enqueue(object : Callback<YoutubeClassStudyResponse> {

                    override fun onResponse(
                        call: Call<YoutubeClassStudyResponse>,
                        response: Response<YoutubeClassStudyResponse>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body()?.data != null) {
                                listener.setStudyData(response.body()!!.data!!)
                            } else listener.noData()
                        } else listener.noData()
                    }

                    override fun onFailure(call: Call<YoutubeClassStudyResponse>, t: Throwable) {
                        Timber.e(t)
                        listener.noData()
                    }


                })
        } else listener.noData()
    }
    fun getLiveAndUpcomingVideos(examID: String,listener: FreeCoursesListener){
        if(isOnline){
            clearParams()
            // start is always sent as the fixed string "-1" alongside the exam id.
            params["start"] = "-1"
            params["examid"] = examID
            api.getYoutubeClassLiveAndUpcomingVideos(headers,params).enqueue(object :
                Callback<YoutubeLiveAndUpcomingResponseModel>{
                override fun onResponse(
                    call: Call<YoutubeLiveAndUpcomingResponseModel>,
                    response: Response<YoutubeLiveAndUpcomingResponseModel>
                ) {
                    if(response.isSuccessful){
                        if(response.body()?.data != null){
                            // This method and getLive both deliver results through
                            // setLiveAndUpcomingData, so the listener gets the same callback from
                            // either request.
                            listener.setLiveAndUpcomingData(response.body()!!.data!!)
                        }else listener.noData()
                    }else listener.noData()
                }

                override fun onFailure(
                    call: Call<YoutubeLiveAndUpcomingResponseModel>,
                    t: Throwable
                ) {
                    Timber.e(t)
                    listener.noData()
                }

            })
        }else listener.noData()
    }
    /**
     * Sends the same keys as getLiveAndUpcomingVideos plus a caller-supplied type, but to a
     * different endpoint with a different response model.
     */
    fun getLive(examID:String,type:String,listener: FreeCoursesListener) {
        if (isOnline) {
            clearParams()
            params["start"] = "-1"
            params["type"] = type
            params["examid"] = examID
            // The three keys are set after clearParams, so only start, type and examid reach this
            // request.
            api.getYoutubeClass(headers, params)
                .enqueue(object : Callback<YoutubeClassResponse> {

                    override fun onResponse(
                        call: Call<YoutubeClassResponse>,
                        response: Response<YoutubeClassResponse>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body()?.data != null) {
                                listener.setLiveAndUpcomingData(response.body()!!.data!!)
                            }else  listener.noData()
                        } else listener.noData()
                    }

                    override fun onFailure(call: Call<YoutubeClassResponse>, t: Throwable) {
                        Timber.e(t)
                        listener.noData()
                    }


                })
        }else listener.noData()
    }
}
