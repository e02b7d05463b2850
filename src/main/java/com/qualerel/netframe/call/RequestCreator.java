/*
 * Turns a NetRequest's spec into a RealRequest, returning null whenever the request, spec, method
 * or URL is missing.
 */
package com.qualerel.netframe.call;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealRequestBody;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestSpec;
import com.qualerel.netframe.request.HttpMethod;

public abstract class RequestCreator {

	static RequestCreator DEFAULT = new RequestCreator() {
		@Override
		public RealRequest createRequest(NetRequest req) {
			if (req == null) {
				return null;
			}
			RequestSpec spec = req.getSpec();
			if (spec == null) {
				return null;
			}
			HttpMethod method = spec.getMethod();
			if (method == null) {
				return null;
			}
			String url = spec.getUrl();
			if (url == null) {
				return null;
			}

			RealRequest.Builder builder = new RealRequest.Builder();
			builder.url(url);
			builder.headers(spec.getHeaders());

			switch (method) {
			case POST:
				// POST sends the request's tag as a JSON body through toString, with an empty body
				// when the tag is null.
				Object content = req.getTag();
				RealRequestBody body = RealRequestBody.create(
						"application/json", content == null ? "" : content.toString());
				builder.post(body);
				break;
			case GET:
				builder.get();
				break;
			// Methods other than GET and POST yield null instead of a request.
			default:
				return null;
			}
			return builder.build();
		}
	};

	public abstract RealRequest createRequest(NetRequest req);

	public static RequestCreator getDefault() {
		return DEFAULT;
	}
}
