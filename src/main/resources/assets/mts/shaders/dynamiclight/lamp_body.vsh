// A shadow body's corners in the lamp's view; eyePos is the corner relative to the lamp.
ATTRIBUTE vec3 Position;
ATTRIBUTE vec2 UV0;
uniform mat4 ProjMat;
uniform mat4 ModelViewMat;
VARYING vec2 texCoord;
VARYING vec3 eyePos;

void main() {
	vec4 eye = ModelViewMat * vec4(Position, 1.0);
	eyePos = eye.xyz;
	texCoord = UV0;
	gl_Position = ProjMat * eye;
}
