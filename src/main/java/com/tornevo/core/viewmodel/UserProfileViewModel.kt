/*
 * Loads and updates the signed-in user's profile. It reads details from the API, changes the name,
 * and uploads a new profile image to Firebase Storage, whose download URL is then saved through
 * updateProfile. The user id, name, number and photo are read from loginManager and written back
 * to it, which ties the calls together. updateProfile sends the stored name and number along with
 * the new image. updateName and updateProfile store the new name or photo locally only after a
 * successful response with a body. getUserDetails reports to a UserProfileListener, while the
 * update methods report through Toast messages.
 */
package com.tornevo.core.viewmodel

import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT

import com.tornevo.core.communication.GeneralResponse
import com.tornevo.core.communication.UpdateNameResponse
import com.tornevo.core.firebase.FireBaseDatabaseManager
import com.tornevo.core.listener.UserProfileListener
import com.tornevo.core.model.StatusResponseModel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class UserProfileViewModel(application: Application) : CustomViewModel(application) {
    /**
     * Gives uploadImage its storage root; it is assigned once in init from the application.
     */
    private var fireBaseDatabaseManager: FireBaseDatabaseManager

    init {
        fireBaseDatabaseManager = FireBaseDatabaseManager.getInstance(application)
    }

    fun getUserDetails(listener: UserProfileListener) {
        if (isOnline) {
            // The stored user id is converted with toInt() because this request takes it as a
            // number, while the update calls pass it unchanged.
            api.getUserDetails(headers, loginManager.getuserid().toInt())
                .enqueue(object : Callback<GeneralResponse> {

                    override fun onResponse(
                        call: Call<GeneralResponse>,
                        response: Response<GeneralResponse>
                    ) {

                        // Both a successful status and non-null data are needed; any other
                        // outcome, like a transport failure below, ends in noData().
                        if (response.isSuccessful && response.body()?.data != null) {
                            listener.setProfile(response.body()!!.data!!)
                        } else listener.noData()

                    }

                    override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                        Timber.e(t)
                        listener.noData()
                    }

                })
        } else listener.noData()
    }

    /**
     * Each upload goes to sample_institute/images/<userId>/user_image, so a new upload replaces
     * the user's earlier image at that path. The dialog closes after the download URL arrives
     * and is passed to updateProfile, or on a failure.
     */
    fun uploadImage(context: Context?, filePath: Uri) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Uploading...")
        progressDialog.show()
        val spaceRef: StorageReference = fireBaseDatabaseManager.storageReference.child(
            "sample_institute"
        ).child("images/" + loginManager.getuserid() + "/user_image")
        // Every listener added below is attached to this one task, so success, failure and
        // progress all refer to the same upload.
        val uploadTask: UploadTask = spaceRef.putFile(filePath)
        // The upload result carries no URL, so a second request for downloadUrl follows; if that
        // request fails, it shows the same error toast as a failed upload.
        uploadTask.addOnSuccessListener(OnSuccessListener<UploadTask.TaskSnapshot> {
            // Get a URL to the uploaded content
            spaceRef.downloadUrl.addOnSuccessListener(OnSuccessListener { uri ->
                Timber.e(uri.toString())
                // updateProfile only enqueues its request, so the dialog closes right after the
                // request is sent, not when the server answers.
                updateProfile(uri.toString())
                progressDialog.dismiss()
            }).addOnFailureListener(OnFailureListener {
                progressDialog.dismiss()
                Toast.makeText(context, "Error Uploading Image", LENGTH_SHORT).show()
            })
        }).addOnFailureListener(OnFailureListener { exception -> // Handle unsuccessful uploads
            progressDialog.dismiss()
            Toast.makeText(context, "Error Uploading Image", LENGTH_SHORT).show()
        }).addOnProgressListener(OnProgressListener<UploadTask.TaskSnapshot> { task ->
            val progress = 100.0 * task.bytesTransferred / task.totalByteCount
            // The percentage is bytes sent divided by total size, truncated by toInt(); for
            // example, 512000 of 1024000 bytes gives 50.0 and shows "Uploaded 50%".
            progressDialog.setMessage("Uploaded " + progress.toInt() + "%")
        })
    }

    fun updateName(context: Context?, newName:String) {
        // No isOnline check is made here; a transport failure ends in onFailure, which shows the
        // exception message as a toast.
        api.updateName(headers,loginManager.getuserid(),newName).enqueue(object : Callback<UpdateNameResponse>{
            override fun onResponse(call: Call<UpdateNameResponse>, response: Response<UpdateNameResponse>) {
                if(response.isSuccessful){
                    // The local name changes only when the response carries data; a successful
                    // response with null data changes nothing and shows no toast.
                    if(response.body()!!.data!=null){
                        loginManager.setname(newName)
                        Toast.makeText(context,response.body()!!.message,LENGTH_LONG).show()
                    }
                }else Toast.makeText(context,"error ${response.errorBody()}",LENGTH_SHORT).show()
            }

            override fun onFailure(call: Call<UpdateNameResponse>, t: Throwable) {
                Toast.makeText(context,t.message,LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Sends the stored name and number unchanged with the new image, so calling this after
     * updateName has succeeded uses the newly stored name.
     */
    fun updateProfile(image: String) {
        api.updateProfile(
            headers,
            loginManager.getuserid(),
            loginManager.getname(),
            loginManager.getnumber(),
            image
        ).enqueue(object : Callback<StatusResponseModel> {

            override fun onResponse(
                call: Call<StatusResponseModel>,
                response: Response<StatusResponseModel>
            ) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // The image URL is stored locally only after a successful response with a
                        // body, so a failed request leaves the previous photo in loginManager.
                        loginManager.setphoto(image)
                        // Toasts here use the application context, so they do not depend on a
                        // caller-supplied Context the way updateName's toasts do.
                        Toast.makeText(
                            getApplication(),
                            response.body()!!.message,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } else Toast.makeText(
                    getApplication(),
                    "Error ${response.errorBody()}",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            override fun onFailure(call: Call<StatusResponseModel>, t: Throwable) {
                Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            }

        })
    }
}
