package app.error

class CodedThrowable : Throwable {

    val code: Int

    constructor(message: String) : super(message) {
        code = 3
        // The super constructor ran before the code was set, so the trace is filled in here.
        fillInStackTrace()
    }

    constructor(message: String, flags: Int) : super(message) {
        code = flags
        // The super constructor ran before the code was set, so the trace is filled in here.
        fillInStackTrace()
    }

    /**
     * Codes 0, 1 and 2 never call the super method, so no stack trace is recorded. Any other code
     * records one. The super constructor first calls this while code is still 0.
     */
    @Synchronized
    override fun fillInStackTrace(): Throwable {
        when (code) {
            0 -> stage0()
            1 -> stage1()
            2 -> stage2()
            else -> return super.fillInStackTrace()
        }
        return this
    }

    @Synchronized
    private fun stage0() { }
    @Synchronized
    private fun stage1() { }
    @Synchronized
    private fun stage2() { }
}
