/*
 * Custom keypad view that inflates a ten-digit layout with two auxiliary buttons and forwards
 * presses to a KeyboardListener as digit strings or left/right events. Styling comes from XML
 * attributes at construction, but inflation is posted, so the child layout exists only after the
 * view's message queue runs. bindKeys is the single place that looks up keys and applies text,
 * colors, sizes, listeners and left-button visibility. Every public style setter reruns it once
 * the layout is present.
 */
package com.velnetro.broker.utils.numerickeyboard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.velnetro.broker.R
import helpers.TextFieldHelper
import listeners.KeyboardListener

class NumericKeyboard(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

  /**
   * Position equals digit, so index 3 holds key_three; the list is rebuilt on every bindKeys.
   */
  private lateinit var numericKeys: MutableList<View>

  /**
   * Text field id that keypad's inputs will be sent to
   */
  private var fieldViewId: Int = 0
  /**
   * Like the setters below, assigning after inflation (childCount > 0) restyles and rebinds all
   * keys; before that the value is only stored and picked up when inflateKeypad binds.
   */
  var field: EditText? = null
    set(value) {
      if (value != null) {
        TextFieldHelper.attach(value)
      }
      field = value
      if (childCount > 0) {
        bindKeys(getChildAt(0))
      }
    }

  var fieldMaxLength: Int = 0
    set(value) {
      field = value
      if (childCount > 0) {
        bindKeys(getChildAt(0))
      }
    }
  var keyTextSize: Float = 0f
    set(value) {
      field = value
      if (childCount > 0) {
        bindKeys(getChildAt(0))
      }
    }
  var specialKeyTextSize: Float = 0f
    set(value) {
      field = value
      if (childCount > 0) {
        bindKeys(getChildAt(0))
      }
    }
  var keyTextColor: Int = 0
    set(value) {
      field = value
      if (childCount > 0) {
        bindKeys(getChildAt(0))
      }
    }
  /**
   * -1 matches no branch in setSpecialKeyVisibility, so the left button keeps its layout
   * visibility and its onLeftAuxClick listener.
   */
  private var leftAuxBtnVisibility: Int = -1

  /**
   * Button visible on the left-hand side of the numeric keys
   */
  private lateinit var leftAuxBtn: TextView

  /**
   * Button visible on the right-hand side of the numeric keys
   */
  private lateinit var rightAuxBtn: FrameLayout

  var keySpecialListener: OnClickListener? = null
    set(value) {
      field = value
      if (childCount > 0) {
        bindKeys(getChildAt(0))
      }
    }
  private var listener: KeyboardListener? = null
  var keySpecialValue: String = ""
    set(value) {
      field = value
      if (childCount > 0) {
        bindKeys(getChildAt(0))
      }
    }

  init {
    readAttributes(context, attrs, -1)
  }

  /**
   * Only stores the value; it is applied at the next bindKeys.
   */
  fun setLeftAuxBtnVisibility(visibility: Int) {
    leftAuxBtnVisibility = visibility
  }

  fun setListener(listener: KeyboardListener?) {
    this.listener = listener
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
    val a = context.theme.obtainStyledAttributes(attrs, R.styleable.NumericKeyboard, defStyle, 0)
    val defaultKeyTextSize = context.resources.getDimensionPixelSize(R.dimen.numeric_keyboard_keys_default_size)
    val defaultSpecialKeyTextSize = context.resources.getDimensionPixelSize(R.dimen.numeric_keyboard_special_keys_default_size)

    // Numbers are attribute indices within the NumericKeyboard styleable
    fieldViewId = a.getResourceId(0, 0)
    // These assignments go through the setters, but childCount is still 0 during init, so none of
    // them rebinds.
    fieldMaxLength = a.getInteger(1, 0)
    specialKeyTextSize = a.getDimensionPixelSize(6, defaultSpecialKeyTextSize).toFloat()
    keyTextSize = a.getDimensionPixelSize(5, defaultKeyTextSize).toFloat()
    keyTextColor = a.getColor(4, Color.BLACK)
    keySpecialValue = a.getString(3) ?: ""

    // Deferring inflation until the view has been attached lets rootView reach the surrounding
    // hierarchy, where fieldViewId is searched.
    post { this.inflateAfterAttach() }
  }

  private fun inflateAfterAttach() {
    inflateKeypad()
  }


  private fun inflateKeypad() {
    // A field assigned in code before this runs takes precedence over the attribute id.
    if (field == null) {
      field = rootView.findViewById(fieldViewId)
    }

    // With this as root the layout is attached here and the returned view is the keyboard itself,
    // so childCount becomes positive and later setters rebind.
    val view = View.inflate(context, R.layout.numeric_keyboard_layout, this)

    bindKeys(view)
  }

  /**
   * Raises the same event as onLeftAuxClick; installed only when visibility is set to VISIBLE.
   */
  private fun onSpecialKeyClick(v: View) {
    listener?.onLeftAuxButtonClicked()
  }

  private fun bindClickListeners() {
    // Each lambda captures its own index, so key_five at index 5 sends "5".
    for (i in numericKeys.indices) {
      (numericKeys[i] as TextView).setOnClickListener { v -> onNumericKeyClick(i, v) }
    }

    leftAuxBtn.setOnClickListener { v -> onLeftAuxClick(v) }
    rightAuxBtn.setOnClickListener { v -> onRightAuxClick(v) }
  }

  private fun onNumericKeyClick(keyNumber: Int, v: View) {
    listener?.onNumberClicked(keyNumber.toString())
  }

  private fun onLeftAuxClick(v: View) {
    listener?.onLeftAuxButtonClicked()
  }

  private fun onRightAuxClick(v: View) {
    listener?.onRightAuxButtonClicked()
  }

  /**
   * Any id missing from the layout makes the !! throw, and every key must be a TextView for the
   * casts below.
   */
  private fun bindKeys(view: View) {
    numericKeys = ArrayList(10)
    numericKeys.add(view.findViewById(R.id.key_zero)!!)
    numericKeys.add(view.findViewById(R.id.key_one)!!)
    numericKeys.add(view.findViewById(R.id.key_two)!!)
    numericKeys.add(view.findViewById(R.id.key_three)!!)
    numericKeys.add(view.findViewById(R.id.key_four)!!)
    numericKeys.add(view.findViewById(R.id.key_five)!!)
    numericKeys.add(view.findViewById(R.id.key_six)!!)
    numericKeys.add(view.findViewById(R.id.key_seven)!!)
    numericKeys.add(view.findViewById(R.id.key_eight)!!)
    numericKeys.add(view.findViewById(R.id.key_nine)!!)
    rightAuxBtn = view.findViewById(R.id.key_right_aux)!!
    leftAuxBtn = view.findViewById(R.id.key_left_aux)!!
    leftAuxBtn.text = keySpecialValue
    for (i in numericKeys.indices) {
      (numericKeys[i] as TextView).setTextColor(keyTextColor)
    }
    // The left button's color comes from a fixed resource, not keyTextColor.
    leftAuxBtn.setTextColor(resources.getColor(R.color.white_50))
    for (i in numericKeys.indices) {
      (numericKeys[i] as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize)
    }
    // Sizes are pixel values because readAttributes obtained them with getDimensionPixelSize.
    leftAuxBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, specialKeyTextSize)
    bindClickListeners()
    // Runs after bindClickListeners so VISIBLE or GONE/INVISIBLE replaces the left listener that
    // was just set.
    setSpecialKeyVisibility(leftAuxBtnVisibility)
  }

  /**
   * Requires leftAuxBtn to be bound, so calling this before inflation throws
   * UninitializedPropertyAccessException.
   */
  fun setSpecialKeyVisibility(special_key_visibility: Int) {
    when (special_key_visibility) {
      View.VISIBLE -> {
        leftAuxBtn.visibility = special_key_visibility
        leftAuxBtn.setOnClickListener { v -> onSpecialKeyClick(v) }
      }
      View.GONE, View.INVISIBLE -> {
        leftAuxBtn.visibility = special_key_visibility
        leftAuxBtn.setOnClickListener(null)
      }
    }
  }
}
