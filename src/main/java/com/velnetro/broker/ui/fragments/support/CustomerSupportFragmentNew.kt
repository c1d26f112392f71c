/*
 * Builds a support screen from contact data that SupportViewModel pushes, and adds two buttons
 * that open ticket creation and ticket management. Each messenger or email row is made at runtime:
 * a new ViewStub with generated ids is added to its container, inflated, and then filled through
 * tag lookups. The inflated ids of the messenger rows are collected and handed to a
 * ConstraintLayout Flow, which lays them out. A progress dialog opens on a ready event, and the
 * next data or error callback closes it, as tracked by the loading flag.
 */
package com.velnetro.broker.ui.fragments.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.fragment.app.viewModels
import com.velnetro.broker.R
import com.velnetro.broker.models.EmailModel
import com.velnetro.broker.models.SupportMessengerModel
import com.velnetro.broker.ui.activities.CreateTicketActivity
import com.velnetro.broker.ui.activities.ManageTicketsActivity
import com.velnetro.broker.utils.DialogUtils
import com.velnetro.broker.utils.LocalizationUtils
import javax.inject.Inject
import navigation.Navigator

class CustomerSupportFragmentNew : SupportHiltFragment(R.layout.fragment_customer_support_new) {

    private var messengerContainer: ViewGroup? = null
    private var messengerFlow: Flow? = null

    @Inject
    lateinit var navigator: Navigator

    val viewModel: SupportViewModel by viewModels()
    /**
     * Holds the inflated ids of the messenger rows built in the current emission. It is cleared
     * when each messenger update starts and passed to the Flow when it ends.
     */
    private val messengerIds = ArrayList<Int>()
    /**
     * Set only on a ready event and never cleared, so every later data or error callback dismisses
     * all dialogs.
     */
    private var loading: Boolean = false
    private var emailContainer: ViewGroup? = null

    private fun loadStrings(view: View) {
        // Asks for the three keys and fills the title and labels in the callback, using the
        // localized value when present and the resource string otherwise.
        LocalizationUtils.requestStrings(this, { strings ->
            val consultantStr = strings["CONSULTANT"]
            if (consultantStr != null)
                navigator.showTitle(this, consultantStr)
            else
                navigator.showTitleRes(this, R.string.aff_consultant)

            val tvManageTk: TextView = view.findViewById(R.id.tvManageTicketsTitle)
            LocalizationUtils.setTextOrDefault(tvManageTk, strings["MANAGE_TICKETS"], R.string.manage_tickets)

            val tvCreateTk: TextView = view.findViewById(R.id.tvCreateTicketTitle)
            LocalizationUtils.setTextOrDefault(tvCreateTk, strings["CREATE_TICKET"], R.string.create_ticket)
        }, "MANAGE_TICKETS", "CREATE_TICKET", "CONSULTANT")
    }

    override fun onResume() {
        super.onResume()
        // Hides the activity's messenger icon while this screen is resumed; onStop shows it again.
        activity?.findViewById<View?>(R.id.ivMessenger)?.visibility = View.INVISIBLE
    }

    override fun onStop() {
        super.onStop()
        activity?.findViewById<View?>(R.id.ivMessenger)?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        loadStrings(view)

        // bindViews must run before these observers, because the handlers add rows to the
        // containers it looks up.
        viewModel.eventData().observe(viewLifecycleOwner, ::eventHandler)
        viewModel.messengersData().observe(viewLifecycleOwner, ::messengerModelHandler)
        viewModel.emailData().observe(viewLifecycleOwner, ::emailModelHandler)

        view.findViewById<View>(R.id.tvCreateTicket)?.setOnClickListener(::onActionClick)
        view.findViewById<View>(R.id.tvManageTickets)?.setOnClickListener(::onActionClick)
    }

    private fun emailModelHandler(emailModel: EmailModel) {
        if (loading) DialogUtils.dismissAllDialogs()
        val stub = createStub(R.layout.include_support_email)
        val emailItem = inflateEmailItem(stub)
        bindEmailItem(emailItem, emailModel)
    }

    /**
     * A PkgNotInstall error is passed to the view model only while the fragment is attached. A
     * NoInternet error shows a snackbar for 2500 ms.
     */
    private fun eventHandler(event: Event) {
        if (event is Event.ErrorEvent) {
            if (loading) DialogUtils.dismissAllDialogs()
            val type = event.type
            if (type == ErrorType.PkgNotInstall && activity != null) {
                viewModel.handlePackageNotInstalled(requireActivity())
            }
            if (type == ErrorType.NoInternet) {
                DialogUtils.showSnackbarWithDuration(requireView(),getString(R.string.global_internetError),2500)
            }
        } else if (event == Event.ReadyEvent) {
            DialogUtils.showDefaultProgress(requireActivity())
            loading = true
        }
    }

    /**
     * Each emission adds one new row per item and sets the Flow's references to this batch's ids
     * only.
     */
    private fun messengerModelHandler(items: List<SupportMessengerModel>) {
        messengerIds.clear()
        if (loading) DialogUtils.dismissAllDialogs()
        items.forEach { model ->
            val stub = createStub(R.layout.include_support_messenger)
            val messengerItem = inflateMessengerItem(stub)
            bindMessengerItem(messengerItem, model)
        }
        setFlowIds(messengerIds.toIntArray())
    }

    private fun bindViews(view: View) {
        messengerContainer = view.findViewById(R.id.llMessengersContainer)
        messengerFlow = view.findViewById(R.id.flMessengersFlow)
        emailContainer = view.findViewById(R.id.llEmailContainer)
    }

    /**
     * Picks the activity to start from the id of the clicked view; any other id does nothing.
     */
    private fun onActionClick(view: View?) {
        if (view == null) return
        if (view.id == R.id.tvCreateTicket) {
            val intent = Intent(context, CreateTicketActivity::class.java)
            startActivity(intent)
        } else if (view.id == R.id.tvManageTickets) {
            Intent(context, ManageTicketsActivity::class.java).apply {
                startActivity(this)
            }
        }
    }

    /**
     * The Flow positions only the sibling views whose ids appear in referencedIds.
     */
    private fun setFlowIds(ids: IntArray) {
        messengerFlow?.apply {
            referencedIds = ids
        }
    }

    private fun bindEmailItem(emailItem: View, emailModel: EmailModel) {
        // Rows are found by tag rather than by id, because each inflation gets generated ids.
        emailItem.findViewWithTag<TextView>("tvSupportTitle").apply {
            text = emailModel.title
        }
        emailItem.findViewWithTag<TextView>("tvSupportMail").apply {
            text = emailModel.link
        }
        emailItem.setOnClickListener {
            viewModel.onEmailClick(emailModel.link)
        }
    }

    private fun bindMessengerItem(messengerItem: View, messengerModel: SupportMessengerModel) {
        // The icon is loaded only when it is non-null and non-blank; otherwise the ImageView keeps
        // its layout default.
        if (messengerModel.icon?.isNotBlank() == true) {
            messengerItem.findViewWithTag<ImageView>("ivLogo")?.apply {
                ImageLoader.loadImage(activity, Uri.parse(messengerModel.icon), this)
            }
        }
        messengerItem.findViewWithTag<TextView>("tvName")?.apply {
            text = messengerModel.title ?: ""
        }
        messengerItem.setOnClickListener {
            viewModel.onMessengerClick(requireActivity(), messengerModel.id)
        }
    }

    /**
     * The stub must have a parent before inflate(), because a ViewStub replaces itself inside its
     * parent.
     */
    private fun inflateMessengerItem(stub: ViewStub): View {
        messengerContainer?.run { addView(stub) }
        return stub.inflate().apply {
            // The inflated view takes the stub's inflatedId, so this is the generated id the Flow
            // will reference.
            messengerIds.add(id)
        }
    }

    private fun inflateEmailItem(stub: ViewStub): View {
        emailContainer!!.addView(stub)
        return stub.inflate().also {
            // childCount is read after the inflated view has replaced the stub. For example, the
            // first email row gives 1 and hides its separator, while a second row gives 2 and
            // keeps it.
            val count = emailContainer!!.childCount
            if (count == 1) {
                // The only item in the container needs no separator
                it.findViewWithTag<View>("separator").visibility = View.GONE
            }
        }
    }

    /**
     * Generates two new ids: one for the stub itself and one that inflation gives to the resulting
     * view.
     */
    private fun createStub(layout: Int): ViewStub {
        return ViewStub(context).apply {
            id = View.generateViewId()
            inflatedId = View.generateViewId()
            layoutResource = layout
        }
    }

}
