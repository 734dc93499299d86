<!DOCTYPE html>
<!-- Stand-in for the portal's page proximosCursos.php (stubs/portal/PortalStandIn.java serves it). -->
<html>
<head><meta charset="utf-8"><title>Próximos cursos</title></head>
<body><h1>Próximos cursos</h1></body>
</html>
