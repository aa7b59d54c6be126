/*
 * Top-level account helpers that turn server error codes into toast messages, copy a DeviceModel
 * with its password decrypted, pick a display name for the phone, and keep a JSON map in the
 * shared config from email-and-region keys to account uuids. saveAccountUuid writes that map and
 * getAccountUuid reads it back. Both parse config.accountUuids with the same TypeToken, and the
 * reader matches keys ignoring case because the writer stores the email lowercased.
 */
package app.account

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.client.taiwanboss.R
import com.google.gson.reflect.TypeToken
import com.module.config.Config
import com.module.config.ConfigManager
import com.dallatia.camviewplus.model.DeviceModel
import com.dallatia.camviewplus.usermanager.register.util.CountryRegionUtil
import com.dallatia.camviewplus.usermanager.register.util.fromJson
import com.dallatia.camviewplus.usermanager.register.util.toJson
import com.dallatia.camviewplus.utils.AppFileUtils
import com.dallatia.common.log.Logger
import java.util.Locale

fun exceptionHandling(code: String) {
    Logger.e("exceptionHandling", code)
    // Each known code maps to its own string resource. Any other code, an empty one included,
    // falls back to the generic request-failed message.
    val string = when (code) {
        "e_service_unreachable" -> R.string.e_service_unreachable
        "e_parm_pwd" -> R.string.e_parm_pwd
        "e_code" -> R.string.e_code
        "unreachable" -> R.string.toast_error_service_unreachable
        "e_parm_email" -> R.string.e_parm_email
        "e_parm_usage" -> R.string.e_parm_usage
        "e_auth_token" -> R.string.e_auth_token
        "cloud_timeout" -> R.string.toast_request_timeout
        "e_parm_code" -> R.string.e_parm_code
        "e_usr_existed" -> R.string.e_usr_existed
        "e_pwd" -> R.string.e_pwd
        "e_usr_not_exist" -> R.string.e_usr_not_exist
        "e_code_expired" -> R.string.e_code_expired
        "e_unauth" -> R.string.e_unauth
        else -> {
            R.string.toast_request_failed
        }
    }
    ToastUtils.showShort(string)
}

/**
 * 根据邮件+手机区号，从本地获取现有用户id
 */
fun getAccountUuid(email: String?, regionCode: String?): String {
    var accountUuid = ""
    Logger.i("TopLevelFun", "getAccountUuid, email: $email, regionCode: $regionCode")
    val config = ConfigManager.access.config()
    // The lookup is skipped, and an empty string returned, when no map is stored or when the email
    // or region is null or empty.
    if (config.accountUuids.isNotEmpty() && !email.isNullOrEmpty() && !regionCode.isNullOrEmpty()) {
        val accountUuids: MutableMap<String, String> = fromJson<MutableMap<String, String>>(
            config.accountUuids,
            object : TypeToken<MutableMap<String?, String?>?>() {}.type
        ) as MutableMap<String, String>
        val uuidKey = "${email}_${regionCode}"
        for (key in accountUuids.keys) {
            if (key.equals(uuidKey, true)) {
                // If the matching key holds a null value, the whole function returns an empty
                // string at once.
                accountUuid = accountUuids[key] ?: return ""
                break
            }
        }
    }
    return accountUuid
}

/**
 * 复制一个 DeviceModel，并写入解密后的密码
 */
fun getDeviceModel(oldModel: DeviceModel): DeviceModel {
    // Only the fields set below are carried over. Every other property keeps the value a fresh
    // DeviceModel() gives it.
    return DeviceModel().apply {
        this.address = oldModel.address
        this.port = oldModel.port
        this.userName = oldModel.userName
        this.encryptedPassword = oldModel.encryptedPassword
        // The plain password comes from AppFileUtils decrypting the old model, and
        // encryptedPassword is also copied unchanged.
        this.password = AppFileUtils.getDecryptedPassword(oldModel)
        this.pushOn = oldModel.pushOn
        this.pushID = oldModel.pushID
        this.pushType = oldModel.pushType
        this.protocol = oldModel.protocol
        this.devName = oldModel.devName
        this.top = oldModel.top
        this.supportPersonRecord = oldModel.supportPersonRecord
    }
}

/**
 * 获取本机蓝牙名称 获取失败时取 品牌+机型 作为默认蓝牙名称
 * @return 蓝牙名称
 */
fun getPhoneName(): String {
    // The Bluetooth name is read from secure settings only up to Android 12 (S). On newer
    // releases, or when the setting is null, the name is empty and the fallback below is used.
    val deviceName: String = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
        Settings.Secure.getString(
            Utils.getApp().contentResolver,
            "bluetooth_name"
        ) ?: ""
    } else {
        ""
    }

    return deviceName.ifEmpty {
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // This avoids repeating the brand: MANUFACTURER "Google" with MODEL "Pixel 7" gives
        // "Google Pixel 7". A model that already starts with the manufacturer string, checked
        // case-sensitively, is returned alone.
        if (model.startsWith(manufacturer)) model else "$manufacturer $model"
    }
}

/**
 * 保存用户id，以便登录时获取用户id
 */
fun saveAccountUuid(context: Context, terminalUuid: String) {
    val config: Config = ConfigManager.access.config()
    val cCode = CountryRegionUtil.getContainCountryCode(
        context,
        ConfigManager.access.config().countryCode.toString(),
        ""
    )
    // The region part is the matched country's ISO2 code in lowercase. If no country matches, the
    // null result becomes the text "null".
    val regionCode = cCode?.getISO2().toString().lowercase(Locale.ROOT)
    val oldKey = "${config.accountEmail}_${regionCode}"
    val newKey =
        "${config.accountEmail?.lowercase(Locale.ROOT)}_${regionCode}"

    if (config.accountUuids.length > 0) {
        val accountUuids: MutableMap<String, String> = fromJson<MutableMap<String, String>>(
            config.accountUuids,
            object : TypeToken<MutableMap<String?, String?>?>() {}.type
        ) as MutableMap<String, String>
        // The entry saved under the mixed-case email is dropped, so the account is kept only under
        // its lowercased key. An existing entry under newKey is overwritten.
        if (oldKey != newKey && accountUuids.contains(oldKey)) {
            accountUuids.remove(oldKey)
        }
        accountUuids[newKey] = terminalUuid
        ConfigManager.access.config().accountUuids = toJson(accountUuids)
    } else {
        // When no JSON is stored yet, a new map holding just this entry is written.
        val accountUuids: MutableMap<String, String> = mutableMapOf()
        accountUuids[newKey] = terminalUuid
        ConfigManager.access.config().accountUuids = toJson(accountUuids)
    }
}
