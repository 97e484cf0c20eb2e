// Light the lamps throw on the scene: the sum over the light table of colour times falloff, cone, facing and
// shadow at the point each pixel's depth puts back into camera-relative space.
VARYING vec2 uv;
uniform sampler2D Sampler0;
uniform sampler2D Sampler3;
uniform mat4 invViewProj;
uniform int lightCount;
uniform int shadowsEnabled;

#include lamp_shadow.glsl

void main() {
	float depth = texelFetch(Sampler0, ivec2(gl_FragCoord.xy), 0).r;
	if (depth >= 1.0) {
		fragColor = vec4(0.0);
		return;
	}
	vec4 point = invViewProj * vec4(uv * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
	vec3 P = point.xyz / point.w;
	vec3 N = normalize(cross(dFdx(P), dFdy(P)));
	if (dot(N, P) > 0.0) {
		N = -N;
	}
	vec3 sum = vec3(0.0);
	for (int i = 0; i < lightCount; ++i) {
		vec4 t0 = texelFetch(Sampler3, ivec2(0, i), 0);
		vec3 toPoint = P - t0.xyz;
		float d = length(toPoint);
		if (d >= t0.w) {
			continue;
		}
		vec4 t1 = texelFetch(Sampler3, ivec2(1, i), 0);
		vec4 t2 = texelFetch(Sampler3, ivec2(2, i), 0);
		vec4 t3 = texelFetch(Sampler3, ivec2(3, i), 0);
		vec3 L = -toPoint / max(d, 0.0001);
		float f = 1.0 - d / t0.w;
		float k = f * f * t1.w * smoothstep(t2.w, t3.x, dot(-L, normalize(t2.xyz)));
		float facing = max(dot(N, L), 0.0);
		if (k * facing <= 0.0) {
			continue;
		}
		if (shadowsEnabled == 1 && t3.y >= 0.0) {
			// Looked up a little off the surface, so the surface does not shadow itself.
			facing *= lampShadow(P + N * (0.02 + 0.01 * d), t3.y, texelFetch(Sampler3, ivec2(4, i), 0), texelFetch(Sampler3, ivec2(5, i), 0));
		}
		sum += t1.rgb * k * facing;
	}
	fragColor = vec4(sum, 1.0);
}
