/*
 * Gson fills the fields by name, nesting Picture and Data to reach the photo URL as
 * getPicture().getData().getUrl(). Any level is null when the answer lacks it, so each step needs
 * a null check.
 */
package kiwi.unblock.proxy.model;

/**
 * Gson shape of the Graph /me answer: id, name, email, picture.data.url.
 */
public class ItemUserFacebook {
    String id;
    String name;
    String email;
    Picture picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public Picture getPicture() {
        return picture;
    }

    public static class Picture {
        Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        String url;

        public String getUrl() {
            return url;
        }
    }
}
