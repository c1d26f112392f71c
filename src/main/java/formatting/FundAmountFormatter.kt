package formatting

import android.widget.TextView
import com.velnetro.broker.models.FundStatus
import com.velnetro.broker.utils.NumberParser
import com.velnetro.broker.utils.ViewUtils
import java.util.Locale

/** Texts of the investment fund lists: a fund's profitability in percent and its status label. */
object FundAmountFormatter {

    /** Shows the profitability as a signed percentage with two decimals, e.g. "+12.50 %". */
    @JvmStatic
    fun format(view: TextView, profitability: String?) {
        val value = NumberParser.normalize(profitability).toDoubleOrNull()
        view.text = if (value == null) profitability.orEmpty()
        else String.format(Locale.US, "%+.2f %%", value)
    }

    /** Shows the status (a fund status code, e.g. "16001") with its text and its colours. */
    @JvmStatic
    fun bindStatus(view: TextView, status: String) {
        val code = status.toIntOrNull() ?: return
        view.setText(FundStatus.getStatusStrResource(code))
        ViewUtils.styleStatusView(view.context, view, code)
    }
}
