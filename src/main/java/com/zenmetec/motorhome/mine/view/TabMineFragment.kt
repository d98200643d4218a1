/*
 * Builds the "mine" tab: the user's profile, balance, deposit, business-licence status and
 * shortcuts to related screens. init registers the event-bus observers, asks for the service
 * phone, mounts the trip fragment, and creates the two confirmation dialogs and the click
 * listeners. onResume, only when logged in, asks for user info, the licence result and the
 * customer record. User info comes back through the event bus to refreshUserInfo. The other two
 * results come back through Rx callbacks that update the views and the fields the click handlers
 * read. refundDialog must exist before any customer record arrives, because refreshCustomerInfo
 * stores that record in the dialog.
 */
package com.zenmetec.motorhome.mine.view

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast

import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.dto.CustomerInfoDto
import com.zenmetec.motorhome.common.dto.RoleDto
import com.zenmetec.motorhome.common.dto.ServicePhoneDto
import com.zenmetec.motorhome.common.dto.UserInfoDto
import com.zenmetec.motorhome.common.manager.ActivityManager
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.dto.CertificateDto
import com.zenmetec.motorhome.mine.myenum.MemberEnum
import com.zenmetec.motorhome.mine.manager.LoginManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.customview.dialog.SureCancelDialog
import com.lisa.mvvmframex.base.rxhttp.ErrorInfo
import com.lisa.mvvmframex.base.utils.GsonUtil
import com.lisa.mvvmframex.base.view.BaseActivity
import com.lisa.mvvmframex.base.view.BaseFragment
import com.rxjava.rxlife.RxLife
import com.tamsiree.rxkit.RxTextTool

import kotlinx.android.synthetic.main.fragment_mine.*

import org.jetbrains.anko.startActivity

class TabMineFragment : BaseFragment() {

    private val TAG: String = TabMineFragment::class.java.name

    /**
     * Stays empty until the first service-phone event arrives, and the dial click uses whatever
     * value it holds at that moment.
     */
    private var servicePhone = ""
    private lateinit var logoutDialog: SureCancelDialog
    private lateinit var refundDialog: SureCancelDialog
    /**
     * Holds the default until requestCertificateResult replaces it. Both the licence row's
     * visibility and its click handler read its state.
     */
    private var mCertificateDto: CertificateDto = CertificateDto()

    override fun getLayout(): Int {
        return R.layout.fragment_mine
    }

    override fun init() {
        //监听用户信息
        LiveEventBus.get(CommonKey.EKEY_GET_USER_INFO, UserInfoDto::class.java).observe(this) { userInfo ->
            refreshUserInfo(userInfo)
        }
        //监听服务电话
        LiveEventBus.get(CommonKey.EKEY_GET_SERVICE_PHONES, List::class.java).observe(this) {
            // Only the first entry of the phone list is used.
            servicePhone = (it[0] as ServicePhoneDto).phoneNumber
        }
        // The answer comes back through the observer registered just above, so the observer is
        // attached before the request is sent.
        RequestManager.requestServicePhone(mContext)

        //头像
        iv_avatar.setOnClickListener {
            mContext.startActivity<PersonalInfoActivity>()
        }
        //升级会员
        tv_upgrade_member.setOnClickListener {
            CcCallManager.go2UpgradeMember()
        }
        //充值
        tv_recharge.setOnClickListener {
            mContext.startActivity<MemberRechargeActivity>("mMemberType" to MemberEnum.SENIOR)
        }
        //行程
        childFragmentManager.beginTransaction().replace(
            R.id.fl_fragment,
            CcCallManager.getMyTravelDetailFragment()
        ).
        commit()
        //我的订单
        cl_order.setOnClickListener {
            CcCallManager.go2OrderTab(true)
        }
        //退押金
        refundDialog = SureCancelDialog(mContext).title("提示").content("确定要退押金吗？")
            .onSureListener {
               requestRefundDeposit()
            }
        //营业执照
        cl_certificate.visibility = if (mCertificateDto.state == "审核通过") View.GONE else View.VISIBLE
        cl_certificate.setOnClickListener {
            // An empty state opens the submission form and a failed state opens the failure
            // details with the dto. Any other state, such as under review, does nothing on click.
            when(mCertificateDto.state){
                "" -> {
                    mContext.startActivity<CertificateActivity>(
                        "mIsLicense" to true)
                }
                "审核失败"->{
                    mContext.startActivity<CertificateFailActivity>("mCertificateDto" to mCertificateDto)
                }
            }
        }
        //平台客服电话
        cl_service_phone.setOnClickListener {
            // If no phone event has arrived yet, servicePhone is still empty when it is passed to
            // the dialer.
            ActivityManager.go2Dial(mContext, servicePhone)
        }
        //客户订单
        cl_operator_order.setOnClickListener {
            CcCallManager.go2OrderTab(false)
        }
        //客户房车
        cl_operator_motorhome.setOnClickListener {
            CcCallManager.go2OperatorMotorHome()
        }
        //关于我们
        cl_about.setOnClickListener {
            mContext.startActivity<AboutActivity>()
        }
        //注销账号
        cl_delete.setOnClickListener {
            mContext.startActivity<LogoutActivity>()
        }
        //退出登录
        logoutDialog = SureCancelDialog(mContext)
            .title(R.string.sure_logout).onSureListener {
                LoginManager.logout()
            }
        tv_logout.setOnClickListener {
            logoutDialog.show()
        }
    }

    private fun requestRefundDeposit(){
        // The id comes from the CustomerInfoDto that refreshCustomerInfo stored in the dialog.
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // fragment's lifecycle.
        MineApi.refundDeposit((refundDialog.itemData as CustomerInfoDto).id).to(RxLife.toMain(this))
            .subscribe({
               Toast.makeText(mContext, "申请成功，押金将在7个工作日内原路退回，请耐心等待！", Toast.LENGTH_LONG).show()
            }, {
                // A blank error message shows no toast.
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Sets which rows are visible from the user's role. A tourist sees the upgrade button but no
     * balance and no orders. A regular member sees balance, orders and upgrade. Operators and
     * hotel operators also get the operator section.
     */
    private fun refreshUserInfo(userInfo: UserInfoDto) {
        iv_avatar?.setAvatar(userInfo.avatarUrl, InfoManager.isCompanyRole(userInfo.roles))
        tv_name?.text = userInfo.nickName
        tv_user_role?.text = InfoManager.getUserRole(userInfo).description
        cl_balance.visibility = if (InfoManager.getUserRole(userInfo).name != RoleDto.ROLE_TOURIST) View.VISIBLE else View.GONE
        tv_upgrade_member.visibility = if (InfoManager.getUserRole(userInfo).name == RoleDto.ROLE_TOURIST ||
            InfoManager.getUserRole(userInfo).name == RoleDto.ROLE_REGULAR
        ) View.VISIBLE else View.GONE
        // The agent role is optional, and its label is hidden when there is none.
        if (InfoManager.getAgentRole(userInfo) != null) {
            tv_agent_role.text = InfoManager.getAgentRole(userInfo).description
            tv_agent_role.visibility = View.VISIBLE
        } else {
            tv_agent_role.visibility = View.GONE
        }
        cl_order.visibility = if (InfoManager.getUserRole(userInfo).name != RoleDto.ROLE_TOURIST) View.VISIBLE else View.GONE
        ll_operator.visibility =
            if (InfoManager.getUserRole(userInfo).name == RoleDto.ROLE_OPERATORS || InfoManager.getUserRole(userInfo).name == RoleDto.ROLE_HOTEL_OPERATORS
            ) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Logged-out users get none of these requests, so the views keep whatever they showed
        // before.
        if (InfoManager.isLogin()) {
            // This result goes to the EKEY_GET_USER_INFO observer in init, not to a callback here.
            RequestManager.requestUserInfo(mContext)
            requestCertificateResult()
            requestCustomerInfo(mContext)
        }
    }

    private fun requestCustomerInfo(context: Context?) {
        CommonApi.getCustomerInfo()
            .to(RxLife.toMain(context as BaseActivity))
            .subscribe({ customerInfo ->
                refreshCustomerInfo(customerInfo)
            }, {
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(context, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }
    private fun refreshCustomerInfo(customerInfo: CustomerInfoDto){
        // The balance is divided by 100 before formatting, so 12345 becomes 123.45, shown enlarged
        // in black under the label.
        RxTextTool.getBuilder("账户余额(元)\n")
            .append(DataUtil.formatDouble(customerInfo.balance / 100.00))
            .setForegroundColor(mContext.resources.getColor(android.R.color.black))
            .setProportion(1.6f)
            .into(tv_balance)
        // A depositState of 0 hides the deposit row. Any other value shows it.
        cl_deposit.visibility = if (customerInfo.depositState == 0) View.GONE else View.VISIBLE

        // Keeps the latest record in the dialog so that a confirmed refund uses this customer's
        // id.
        refundDialog.itemData = customerInfo
        // The listener is replaced on each refresh, so it always checks the newest record's state.
        cl_deposit.setOnClickListener {
            // In states 2 and 3 only the wait notice appears. In any other non-zero state the
            // refund dialog opens.
            if(customerInfo.depositState == 2 || customerInfo.depositState == 3 ){
                Toast.makeText(mContext, "申请押金退还将在7个工作日内完成，请耐心等待！", Toast.LENGTH_LONG).show()
            }else {
                refundDialog.show()
            }
        }
    }

    private fun requestCertificateResult() {
        MineApi.getCertificateResult()
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                Log.e("结果", result)
                // If the result does not parse to a dto, the row is shown and mCertificateDto
                // keeps its previous value.
                val dto = GsonUtil.fromJson(result, CertificateDto::class.java)
                //未提交过申请
                if (dto == null) {
                    cl_certificate.visibility = View.VISIBLE
                    return@subscribe
                }
                // Stored so that the licence row's click handler goes to the right screen.
                mCertificateDto = dto
                tv_state?.text = mCertificateDto.state
                // Approved hides the row. Under review shows a grey badge and failed shows a red
                // one. Any other state updates the text but leaves visibility unchanged.
                when (mCertificateDto.state) {
                    "审核通过" -> {
                        cl_certificate.visibility = View.GONE
                    }
                    "审核中" -> {
                        tv_state?.background = mContext.resources.getDrawable(R.drawable.bg_grayd2d3d8_15radius)
                        tv_state?.visibility = View.VISIBLE
                        cl_certificate.visibility = View.VISIBLE

                    }
                    "审核失败" -> {
                        tv_state?.background = mContext.resources.getDrawable(R.drawable.bg_red_15radius)
                        tv_state?.visibility = View.VISIBLE
                        cl_certificate.visibility = View.VISIBLE
                    }
                }
            }, {
                if (ErrorInfo(it).errorMsg.isNotBlank()) {
                    Toast.makeText(mContext, ErrorInfo(it).errorMsg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
