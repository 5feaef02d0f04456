/*
 * Profile screen built in code. getUserDetails fills it through setProfile or noData. The save
 * button sends the name field as typed, and the photo button opens a content picker whose result
 * goes to uploadImage.
 */
package com.tornevo.core.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.tornevo.core.R
import com.tornevo.core.communication.GeneralResponse
import com.tornevo.core.listener.UserProfileListener
import com.tornevo.core.viewmodel.UserProfileViewModel

/** The user's profile: name, number and photo; the name can be edited and the photo changed. */
class UserProfileActivity : CustomAppCompatActivity(), UserProfileListener {
    private lateinit var viewModel: UserProfileViewModel
    lateinit var photo: ImageView
    lateinit var name: EditText
    lateinit var details: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this)[UserProfileViewModel::class.java]
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        photo = ImageView(this)
        details = TextView(this)
        name = EditText(this)
        val saveName = Button(this)
        saveName.text = "Save name"
        saveName.setOnClickListener { viewModel.updateName(this, name.text.toString()) }
        val changePhoto = Button(this)
        changePhoto.text = "Change photo"
        changePhoto.setOnClickListener {
            // PICK_IMAGE ties this request to the check in onActivityResult.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        for (view in listOf(photo, details, name, saveName, changePhoto)) layout.addView(view, LinearLayout.LayoutParams(-1, -2))
        setContentView(layout)
        viewModel.getUserDetails(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val image = data?.data
        // Uploads only when all three hold: this request code, a confirmed pick and a returned
        // Uri; a cancelled pick changes nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && image != null) viewModel.uploadImage(this, image)
    }

    override fun setProfile(user: GeneralResponse.User) {
        name.setText(user.name)
        details.text = user.number
        // With no photo URL the image view keeps whatever it showed before.
        if (!user.photo.isNullOrEmpty()) Glide.with(this).load(user.photo).into(photo)
    }

    override fun noData() {
        // Only the details line changes; the name field keeps its content.
        details.setText(R.string.no_data)
    }

    companion object {
        const val PICK_IMAGE = 1
    }
}
