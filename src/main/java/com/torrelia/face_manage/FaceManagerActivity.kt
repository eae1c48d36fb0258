/*
 * Hosts a face-management screen: it sets up a title-less window, inflates the container layout,
 * and places a FaceManagerFragment into it, passing along the deviceId extra from the launching
 * intent.
 */
package com.torrelia.face_manage

import android.os.Bundle
import android.view.Window
import androidx.fragment.app.FragmentActivity
import com.torrelia.care.viewer.R
import com.torrelia.face_manage.merge.FaceManagerFragment

class FaceManagerActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before any content is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.face_manager_layout)
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = FaceManagerFragment()
        val bundle = Bundle()
        // A missing extra yields a null deviceId in the fragment arguments.
        bundle.putString("deviceId", intent.getStringExtra("deviceId"))
        fragment.arguments = bundle
        transaction.replace(com.torrelia.pay.R.id.content_layout, fragment)
        transaction.commit()
    }
}
