/*
 * Wraps LoginReposity calls for registration, login, SMS codes and password changes, and exposes
 * their results through MutableLiveData fields that screens observe. Each method composes the
 * repository stream with SimpleTransForm.Io2Main(), subscribes with a BaseObserver and writes a
 * result to a field only from onSucess. Several methods share one field, so an observer cannot
 * tell which call produced a value. A null result is stored as null and reaches observers as null.
 */
package com.obnovik.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.service.BaseObserver
import com.obnovik.commen.service.SimpleTransForm
import com.obnovik.model.LoginReposity

class LoginViewModel : ViewModel() {
    var mModel = LoginReposity()
    /**
     * Only register writes this field. In the other onSucess callbacks below, the parameter named
     * data shadows it, so data there means the callback's result.
     */
    val data = MutableLiveData<String>()
    /**
     * Filled by both login and smsLogin, so a single observer handles password sign-in and SMS
     * sign-in the same way.
     */
    val data2 = MutableLiveData<LoginRes>()
    /**
     * Shared by getSms and getRegisterSms, so the two kinds of code request look the same to an
     * observer.
     */
    val data3 = MutableLiveData<String>()
    /**
     * Holds the getCapitalSms result, while getSecureSms writes to data7 instead, which lets the
     * two code requests be observed separately.
     */
    val data4 = MutableLiveData<String>()
    /**
     * Shared by verifyCapitalSms and validSecure, and data6 is likewise shared by updateCapital
     * and updateNoLoginPassword.
     */
    val data5 = MutableLiveData<LoginRes>()
    val data6 = MutableLiveData<LoginRes>()
    val data7 = MutableLiveData<String>()


    fun register(inviteCode: String, matchingPassword: String, mobile: String, smsVerificationCode: String) {
        mModel.register(inviteCode, matchingPassword, mobile, smsVerificationCode).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<String>() {
            override fun onSucess(result: String?) {
                // LiveData.setValue throws when called off the main thread, so this assignment
                // depends on Io2Main delivering results there, as in every other callback here.
                data.value = result

            }
        })
    }


    fun login(password: String, mobile: String) {
        mModel.login(password, mobile).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<LoginRes>() {
            override fun onSucess(data: LoginRes?) {
                data2.value = data
            }
        })

    }

    @SuppressLint("CheckResult")
    fun getSms(mobile: String){
        mModel.getSms(mobile).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<String>(
        ) {
            override fun onSucess(data: String?) {
                data3.value = data
            }


        })
    }
    fun getSmsTest(platform:String,mobile:String,key:String){
        mModel.getSmsTest(platform,mobile,key).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<String>(
        ) {
            override fun onSucess(data: String?) {

            }


        })
    }

    @SuppressLint("CheckResult")
    fun getRegisterSms(mobile: String) {
        mModel.getRegisterSms(mobile).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<String>() {
            override fun onSucess(data: String?) {
                data3.value = data
            }
        })
    }

    @SuppressLint("CheckResult")
    fun smsLogin(mobile: String, code: String) {
        mModel.smsLogin(mobile, code).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<LoginRes>() {
            override fun onSucess(data: LoginRes?) {
                data2.value = data
            }
        })
    }
    /**
     * This ends in data5 just as validSecure does, so a screen observing data5 reacts the same way
     * whether or not a mobile number was passed with the code.
     */
    fun verifyCapitalSms(smsCode: String) {
        mModel.verifyCapitalSms(smsCode).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<LoginRes>(){
            override fun onSucess(data: LoginRes?) {
                data5.value =data
            }
        })
    }
    fun validSecure(mobile: String,smsCode: String) {
        mModel.validSecure(mobile,smsCode).compose(SimpleTransForm.Io2Main()).subscribe(object : BaseObserver<LoginRes>(){
            override fun onSucess(data: LoginRes?) {
                data5.value =data
            }
        })
    }

    fun getCapitalSms() {
        mModel.getCapitalSms().compose(SimpleTransForm.Io2Main()).subscribe(object :BaseObserver<String>(){
            override fun onSucess(data: String?) {
                data4.value =data
            }

        })
    }
    fun getSecureSms(mobile: String) {
        mModel.getSecureSms(mobile).compose(SimpleTransForm.Io2Main()).subscribe(object :BaseObserver<String>(){
            override fun onSucess(data: String?) {
                data7.value =data
            }

        })
    }

    /**
     * Its success lands in data6, the same field updateNoLoginPassword fills.
     */
    fun updateCapital(pwd: String) {
        mModel.updateCapital(pwd).compose(SimpleTransForm.Io2Main()).subscribe(object :BaseObserver<LoginRes>(){
            override fun onSucess(data: LoginRes?) {
                data6.value =data
            }
        })
    }
    fun updateNoLoginPassword(mobile: String,pwd: String) {
        mModel.updateNoLoginPassword(mobile,pwd).compose(SimpleTransForm.Io2Main()).subscribe(object :BaseObserver<LoginRes>(){
            override fun onSucess(data: LoginRes?) {
                data6.value =data
            }
        })
    }

}
