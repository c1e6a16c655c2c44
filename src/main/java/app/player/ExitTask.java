package app.player;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Exit Execute Implement<br />
 *
 */
public class ExitTask implements Runnable {

    /**
     * Object of {@link Spark}.
     */
    public final Spark spark;

    /**
     * Object of {@link Spark}.
     *
     * @param spark Object of {@link Spark}.
     */
    public ExitTask(final Spark spark) {
        this.spark = spark;
    }

    /**
     * Override method.
     */
    @Override
    public void run() {
        //Finish activity
        spark.finish();

        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-22a5e035c89c91d58759ad0b45b850a2",
                "ScKit-344047cb8aa29d3f"));
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-43322a1e2a59d142df331b5102820d1d4ef4ea1825acd85ab054c26b270d9394",
                "ScKit-344047cb8aa29d3f"));
    }
}
