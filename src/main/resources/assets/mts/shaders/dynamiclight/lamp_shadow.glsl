// Shadow atlas lookup, shared by the light and beam passes. Sampler2 holds the atlas depth: slot s has its cell
// at ((s % 8) * 256, (s / 8) * 256), 256 texels for a cone tile and 128 for a cube face. slot is the light's
// shadow slot (1000 + base slot for a cube), lamp is the lamp position and tan of the tile's half angle, axisFar
// the tile's axis and far plane. Returns 1 where the lamp reaches the camera-relative point P, 0 in shadow.
uniform sampler2D Sampler2;

float lampShadow(vec3 P, float slot, vec4 lamp, vec4 axisFar) {
	vec3 v = P - lamp.xyz;
	vec3 axis = axisFar.xyz;
	int s = int(slot + 0.5);
	float size = 256.0;
	if (s >= 1000) {
		// A cube: the face along the point's largest axis, in the order +X, -X, +Y, -Y, +Z, -Z.
		vec3 a = abs(v);
		if (a.x >= a.y && a.x >= a.z) {
			axis = vec3(sign(v.x), 0.0, 0.0);
			s += v.x > 0.0 ? 0 : 1;
		} else if (a.y >= a.z) {
			axis = vec3(0.0, sign(v.y), 0.0);
			s += v.y > 0.0 ? 2 : 3;
		} else {
			axis = vec3(0.0, 0.0, sign(v.z));
			s += v.z > 0.0 ? 4 : 5;
		}
		s -= 1000;
		size = 128.0;
	}
	float nearPlane = 0.05;
	float farPlane = axisFar.w;
	float d = dot(v, axis);
	if (d <= nearPlane) {
		return 1.0;
	}
	vec3 up = abs(axis.y) < 0.99 ? vec3(0.0, 1.0, 0.0) : vec3(1.0, 0.0, 0.0);
	vec3 right = normalize(cross(axis, up));
	up = cross(right, axis);
	vec2 st = vec2(dot(v, right), dot(v, up)) / (d * lamp.w) * 0.5 + 0.5;
	if (st.x < 0.0 || st.y < 0.0 || st.x > 1.0 || st.y > 1.0) {
		return 1.0;
	}
	vec2 texel = vec2(float(s - (s / 8) * 8), float(s / 8)) * 256.0 + min(st * size, vec2(size - 1.0));
	float stored = texelFetch(Sampler2, ivec2(texel), 0).r * 2.0 - 1.0;
	// Compared as distances along the axis, which keeps one bias good near and far.
	float storedDistance = 2.0 * farPlane * nearPlane / ((farPlane + nearPlane) - stored * (farPlane - nearPlane));
	return d > storedDistance + 0.05 + 0.01 * d ? 0.0 : 1.0;
}
