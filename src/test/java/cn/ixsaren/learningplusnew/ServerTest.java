package cn.ixsaren.learningplusnew;

import org.junit.After;
import org.junit.Before;

import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.startServer;

/** A test against a server stand-in of its own, started fresh before each test and stopped after it. */
public abstract class ServerTest {
    protected LearningServer server;

    @Before
    public void startTheServer() throws Exception {
        server = startServer();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }
}
