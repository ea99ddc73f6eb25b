// Backend stand-in, publishing (posts, questions, listings, drafts, my published and liked content, photo-editor stickers and fonts).
package com.evlatro.server;

public class PublishApi {

    static void register(PetServer s) {
    }
}
