package app.error2

// Falls back to an empty body when no bytes are given.
fun v2.b_2.withBody(bs: ByteArray?): v2.b_2 {
    val body = bs?.let { l2.n_2.a(it) } ?: l2.n_2.d_2.a
    return v2.d_2.a(this.c(), this.a(), body)
}
