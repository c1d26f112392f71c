/*
 * Runnable that calls access$6300 on the activity with the parent closure's val$B, both read
 * through the parent when run rather than when created.
 */
package com.jalvolia.sdk;

final class JalvoLiaSessionActivityImplZClosure1x2 implements Runnable {
    private JalvoLiaSessionActivityImplZClosure1 parent;

    JalvoLiaSessionActivityImplZClosure1x2(JalvoLiaSessionActivityImplZClosure1 jalvoLiaSessionActivityImplZClosure1) {
        this.parent = jalvoLiaSessionActivityImplZClosure1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JalvoLiaSessionActivityImplZClosure1 closure = this.parent;
        JalvoLiaSessionActivityImpl.access$6300(closure.this$1.this$0, closure.val$B);
    }
}
