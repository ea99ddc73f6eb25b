// Backend stand-in, the shared library's services (push client id, deep-link targets, shared screens).
package com.evlatro.server;

public class CommonApi {

    static void register(PetServer s) {
    }
}
