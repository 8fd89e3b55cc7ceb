/*
 * Subclasses supply a URL, request body, save path and parser. provide passes the first three to
 * Post.post and parses the string it returns.
 */
package ehoo.lib.protocol;

import ehoo.lib.network.Post;

public abstract class Protocol<T> {
	public abstract String url();

	public abstract String post();

	public abstract T parse(String html);

	public abstract String savepath();

	public T provide() {
		String html = Post.post(post(), url(), savepath(), true, true);
		return parse(html);
	}
}
