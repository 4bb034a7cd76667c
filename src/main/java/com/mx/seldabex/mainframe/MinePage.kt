/*
 * Shows the saved user on the fragment's view and sends its buttons to the login, VIP, settings,
 * contact and web screens. showUser rereads the stored user each time the view is created, the
 * fragment resumes or the tab is shown again, so a login or VIP change made on another screen
 * shows on return. The nullable binding lets showUser skip its work when no view exists.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mx.seldabex.R
import com.mx.seldabex.VipGuideActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.MainframeMineBinding
import com.mx.seldabex.userguide.UserGuide2

/**
 * The "mine" tab: the saved user and VIP state, and the ways to log in, buy VIP, read the health
 * report and change settings.
 */
class MinePage : Fragment() {
    /**
     * Null until onCreateView runs; every reader checks it before touching views.
     */
    private var binding: MainframeMineBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MainframeMineBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.login.setOnClickListener { onLogin() }
        binding.my.setOnClickListener { onLogin() }
        binding.service.setOnClickListener { SettingsActivity.onContactClick(context ?: return@setOnClickListener) }
        binding.settings.setOnClickListener { open(SettingsActivity::class.java) }
        binding.pay.setOnClickListener { open(VipGuideActivity::class.java) }
        binding.payGet.setOnClickListener { open(VipGuideActivity::class.java) }
        binding.vipBoard.setOnClickListener { open(VipGuideActivity::class.java) }
        binding.banner0.setOnClickListener { open(UserGuide2::class.java) }
        binding.banner1.setOnClickListener { onDiet() }
        showUser()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        showUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showUser()
    }

    private fun showUser() {
        val binding = binding ?: return
        val context = context ?: return
        val info = Utils.userInfo()
        Utils.getUserInfo(context, info)
        val loggedIn = info.token != ""
        // Fixed texts stand in when there is no name or token. The VIP texts depend on is_vip
        // alone, and the expiry date is shown only for a VIP.
        binding.nickName.text = if (info.name != "") info.name else "未登录"
        binding.login.text = if (loggedIn) "已登录" else "登录/注册"
        binding.vipIcon.text = if (info.is_vip) "VIP会员" else "普通用户"
        binding.dateline.text = if (info.is_vip) "会员到期：${info.vip_expiration_time}" else "开通会员，享受更多健康服务"
        // An empty image_url shows the app icon; otherwise the cached file is used, or a 120 by
        // 120 copy is downloaded.
        if (info.image_url == "") {
            binding.head.setImageResource(R.drawable.app_icon)
        } else {
            val folder = context.getExternalFilesDir("images").toString()
            val cached = Utils.getCacheImage(info.image_url, folder)
            if (cached != null) {
                binding.head.setImageBitmap(cached)
            } else {
                // The callback reads the binding field rather than the local one, and a null
                // bitmap leaves the current picture in place.
                Utils.downloadImage(info.image_url, folder, 120, 120) { bmp, _ ->
                    if (bmp != null) this.binding?.head?.setImageBitmap(bmp)
                }
            }
        }
    }

    private fun onLogin() {
        val info = Utils.userInfo()
        Utils.getUserInfo(context ?: return, info)
        // A logged-in user who taps login or the name stays here; only a missing token opens
        // LoginActivity.
        if (info.token == "") open(LoginActivity::class.java)
    }

    private fun onDiet() {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("title", "饮食均衡")
        intent.putExtra("url", "http://h5.sample-health.example/diet")
        intent.putExtra("content", "")
        intent.putExtra("return", true)
        intent.putExtra("title_center", true)
        startActivity(intent)
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(context, screen))
    }
}
