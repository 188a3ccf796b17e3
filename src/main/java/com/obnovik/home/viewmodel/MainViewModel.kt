/*
 * Exposes home and task requests to the views: each method hands its arguments to HomeReposity,
 * applies SimpleTransForm.Io2Main to the returned stream, subscribes with a BaseObserver, and
 * stores the payload in a MutableLiveData field that views observe. Each observer overrides only
 * onSucess, which is the only place any field here is assigned. Several requests share one field:
 * data5, data7, data11 and data12 each have two writers, so observers see the result of whichever
 * successful call finished last and cannot tell which request produced it. No method returns a
 * value; results arrive only through these fields.
 */
package com.obnovik.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.service.BaseObserver
import com.obnovik.commen.service.SimpleTransForm
import com.obnovik.home.model.HomeReposity
import com.obnovik.home.model.bean.HomeComponeyRes
import com.obnovik.home.model.bean.HomeReceiveTaskRes
import com.obnovik.home.model.bean.HomeStepBean
import com.obnovik.home.model.bean.RecommendTaskRes
import com.obnovik.home.model.bean.RecommendVideoRes
import com.obnovik.home.model.bean.TaskDetailsRes
import com.obnovik.home.model.bean.TaskListRes
import com.obnovik.home.model.bean.UserSubmitTaskBean

import java.io.File

class MainViewModel : ViewModel() {
    /**
     * Every request in this class goes through this repository instance; because it is a var,
     * replacing it sends later requests to the new instance.
     */
    var mModel = HomeReposity()
    val fileData = MutableLiveData<String>()
    /**
     * The step passed with the upload whose URL fileData holds. It is set just before fileData, so
     * its observers read the two together.
     */
    var fileStep: Any? = null
    /**
     * Written only by getRecommendVideos.
     */
    var data = MutableLiveData<RecommendVideoRes>()
    /**
     * Written only by getRecommendTasks.
     */
    var data2 = MutableLiveData<RecommendTaskRes>()
    /**
     * Written only by getRecommendTasksByType, while data4 holds the same type from
     * getTaskListByType, so the two lists stay apart.
     */
    var data3 = MutableLiveData<TaskListRes>()
    var data4 = MutableLiveData<TaskListRes>()
    var data5 = MutableLiveData<TaskDetailsRes>()
    /**
     * Written only by getMyCompony.
     */
    var data6 = MutableLiveData<List<HomeComponeyRes>>()
    var data7 = MutableLiveData<TaskDetailsRes>()
    /**
     * Filled by receiveTask, while data9 has the same type but is filled by cancelTask, so
     * observers tell the two outcomes apart by field.
     */
    var data8 = MutableLiveData<HomeReceiveTaskRes>()
    var data9 = MutableLiveData<HomeReceiveTaskRes>()
    var data10 = MutableLiveData<TaskDetailsRes>()

    var data11 = MutableLiveData<TaskDetailsRes>()
    var data12 = MutableLiveData<String>()
    /**
     * Written only by validate.
     */
    var data13 = MutableLiveData<Int>()

    /**
     * Page and pageSize pass to the repository unchanged, and each successful page replaces the
     * value in data instead of adding to it.
     */
    fun getRecommendVideos(page: Int, pageSize: Int) {
        mModel.getRecommendVideos(page, pageSize).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<RecommendVideoRes>() {
                override fun onSucess(model: RecommendVideoRes) {
                    data.value = model
                }

            })
    }

    fun getRecommendTasks(page: Int, pageSize: Int) {
        mModel.getRecommendTasks(page, pageSize).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<RecommendTaskRes>() {
                override fun onSucess(model: RecommendTaskRes) {
                    data2.value = model
                }

            })
    }

    fun getRecommendTasksByType(type: String, page: Int, pageSize: Int) {
        mModel.getRecommendTasksByType(type, page, pageSize).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskListRes>() {
                override fun onSucess(model: TaskListRes) {
                    data3.value = model
                }

            })
    }

    /**
     * Shares data5 with getTaskSettleDetails, so if both are in flight the later success is the
     * value left.
     */
    fun getTaskDetails(id: String) {
        mModel.getTaskDetails(id).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskDetailsRes>() {
                override fun onSucess(model: TaskDetailsRes) {
                    data5.value = model
                }

            })
    }

    /**
     * The integer from the repository goes into data13 as received; this class gives it no
     * meaning.
     */
    fun validate() {
        mModel.validate().compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<Int>() {
                override fun onSucess(model: Int) {
                    data13.value = model
                }

            })
    }

    fun getTaskSettleDetails(id: String) {
        mModel.getTaskSettleDetails(id).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskDetailsRes>() {
                override fun onSucess(model: TaskDetailsRes) {
                    data5.value = model
                }

            })
    }

    /**
     * Shares data11 with getTaskDetailsUnCommited; the latest successful response of either kind
     * overwrites the other.
     */
    fun getTaskDetailsCommited(id: String) {
        mModel.getTaskDetailsCommited(id).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskDetailsRes>() {
                override fun onSucess(model: TaskDetailsRes) {
                    data11.value = model
                }

            })
    }

    fun getTaskDetailsUnCommited(id: String) {
        mModel.getTaskDetailsUnCommited(id).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskDetailsRes>() {
                override fun onSucess(model: TaskDetailsRes) {
                    data11.value = model
                }

            })
    }

    fun getTaskListByType(type: String, page: Int, pageSize: Int) {
        mModel.getTaskListByType(type, page, pageSize).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskListRes>() {
                override fun onSucess(model: TaskListRes) {
                    data4.value = model
                }

            })
    }

    fun getMyTaskList(type: String, page: Int, pageSize: Int) {
        mModel.getMyTaskList(type, page, pageSize).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<UserInfo>() {
                override fun onSucess(model: UserInfo) {
                }

            })
    }

    fun getMyCompony() {
        mModel.getMyCompony().compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<List<HomeComponeyRes>>() {
                override fun onSucess(model: List<HomeComponeyRes>) {
                    data6.value = model
                }

            })
    }

    /**
     * All ten arguments go to the repository in the same order, as strings and a step list, with
     * no checks or conversion here; the response lands in data7, the same field reSubmit uses.
     */
    fun publishTask(
        capitalPassword: String,
        needSubmitDataFlag: String,
        releaseUserCompanyId: String,
        releaseUserCompanyName: String,
        list: List<HomeStepBean>,
        submitDataDesc: String,
        taskCount: String,
        taskName: String,
        taskType: String,
        taskUnitPrice: String
    ) {
        mModel.publishTask(
            capitalPassword,
            needSubmitDataFlag,
            releaseUserCompanyId,
            releaseUserCompanyName,
            list,
            submitDataDesc,
            taskCount,
            taskName,
            taskType,
            taskUnitPrice
        ).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskDetailsRes>() {
                override fun onSucess(model: TaskDetailsRes) {
                    data7.value = model
                }

            })
    }

    /**
     * Takes the same arguments as publishTask with the task id added second, and writes to the
     * same data7 field.
     */
    fun reSubmit(
        capitalPassword: String,
        id: String,
        needSubmitDataFlag: String,
        releaseUserCompanyId: String,
        releaseUserCompanyName: String,
        list: List<HomeStepBean>,
        submitDataDesc: String,
        taskCount: String,
        taskName: String,
        taskType: String,
        taskUnitPrice: String
    ) {
        mModel.reSubmit(
            capitalPassword,
            id,
            needSubmitDataFlag,
            releaseUserCompanyId,
            releaseUserCompanyName,
            list,
            submitDataDesc,
            taskCount,
            taskName,
            taskType,
            taskUnitPrice
        ).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TaskDetailsRes>() {
                override fun onSucess(model: TaskDetailsRes) {
                    data7.value = model
                }

            })
    }

    /**
     * The step is never sent to the repository; the callback only holds on to it and stores it on
     * success. With two uploads in flight, for example A with step 1 and B with step 2, whichever
     * finishes first sets its step and URL first, and the pair set last is what remains.
     */
    fun uploadFile(file: File, step: Any?) {
        mModel.uploadFile(file).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(model: String) {
                    // LiveData.setValue notifies active observers inside the call, so assigning
                    // fileStep after fileData would let an observer read the previous upload's
                    // step.
                    fileStep = step
                    fileData.value = model
                }

            })
    }

    /**
     * Takes a task id, while cancelTask takes a receive id, and the two results go to separate
     * fields.
     */
    fun receiveTask(taskId: String) {
        mModel.receiveTask(taskId).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<HomeReceiveTaskRes>() {
                override fun onSucess(model: HomeReceiveTaskRes) {
                    data8.value = model
                }

            })
    }

    fun cancelTask(taskReceiveId: String) {
        mModel.cancelTask(taskReceiveId).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<HomeReceiveTaskRes>() {
                override fun onSucess(model: HomeReceiveTaskRes) {
                    data9.value = model
                }

            })
    }

    /**
     * The string response goes to data12, the field recommitTask also writes.
     */
    fun commitTask(id: String, submitData: UserSubmitTaskBean) {
        mModel.commitTask(id, submitData).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(model: String) {
                    data12.value = model
                }

            })
    }

    /**
     * Same flow as commitTask with a different repository call, so an observer of data12 cannot
     * tell a first commit from a recommit.
     */
    fun recommitTask(id: String, submitData: UserSubmitTaskBean) {
        mModel.recommitTask(id, submitData).compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(model: String) {
                    data12.value = model
                }

            })
    }
}
