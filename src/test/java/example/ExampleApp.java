/*
 * Application used by the example test; its start-up hook only prints a line.
 */
package example;

import inair.app.InAiRApplication;

public class ExampleApp extends InAiRApplication {
    @Override
    protected void onInitialize() {
        System.out.println("example app started");
    }
}
